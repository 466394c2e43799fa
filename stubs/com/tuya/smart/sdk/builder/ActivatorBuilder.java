package com.tuya.smart.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Stand-in for the Tuya SDK's Wi-Fi pairing builder (not the vendor's code). The stand-in pairs by token alone, so
 * the Wi-Fi name, password, context, mode and time-out are taken and dropped (nothing goes on air).
 */
public class ActivatorBuilder {

    private String token;
    private ITuyaSmartActivatorListener listener;

    /**
     * Tuya sends this Wi-Fi name to the device; this stub ignores it.
     */
    public ActivatorBuilder setSsid(String ssid) {
        return this;
    }

    public ActivatorBuilder setPassword(String password) {
        return this;
    }

    public ActivatorBuilder setContext(Context context) {
        return this;
    }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        return this;
    }

    public ActivatorBuilder setTimeOut(long timeOut) {
        return this;
    }

    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
