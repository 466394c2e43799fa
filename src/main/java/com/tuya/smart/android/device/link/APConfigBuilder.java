/*
 * Collects the settings for an access-point style device setup through chained setters, each of
 * which stores its value and returns the same builder. When build() or buildUDP() is called, the
 * whole builder is passed to ApConfig or ApUdpConfig. The target SSID is the only value checked
 * before building, so every other field may still be null or at its default. The listener and
 * Context are stored as given and exposed again through their getters.
 */
package com.tuya.smart.android.device.link;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.device.enums.WifiSecurityEnum;

import unnamed.ApConfig;
import unnamed.ApUdpConfig;

//参数类
public class APConfigBuilder {

    /**
     * Stays -1 until setTimeOut is called, and the setter does no range check, so any long,
     * negative or zero, is kept as given.
     */
    private long timeOut = -1;

    //目标Wi-Fi的SSID
    private String targetSSID;

    //目标Wi-Fi的密码
    private String targetSSIDPasswd;

    private String token;

    private WifiSecurityEnum securityType;
    //要配网的设备名称
    private String connectDevice;
    private IApConnectListener mINewApConnectListener;
    private Context mContext;

    /**
     * Throws IllegalArgumentException when targetSSID is null or "", so setTargetSSID must have
     * been called with a non-empty value first; no other field is validated.
     */
    public ApConfig build() {
        if (TextUtils.isEmpty(targetSSID)) {
            throw new IllegalArgumentException("Illegal bssid");
        }
        return new ApConfig(this);
    }

    /**
     * Applies the same SSID check as build() and differs only in the config type it constructs
     * from this builder.
     */
    public ApUdpConfig buildUDP() {
        if (TextUtils.isEmpty(targetSSID)) {
            throw new IllegalArgumentException("Illegal bssid");
        }
        return new ApUdpConfig(this);
    }

    public String getToken() {
        return token;
    }

    public APConfigBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    @Deprecated
    public WifiSecurityEnum getSecurityType() {
        return securityType;
    }

    @Deprecated
    public APConfigBuilder setSecurityType(WifiSecurityEnum securityType) {
        this.securityType = securityType;
        return this;
    }

    public String getTargetSSID() {
        return targetSSID;
    }

    public APConfigBuilder setTargetSSID(String targetSSID) {
        this.targetSSID = targetSSID;
        return this;
    }

    public String getTargetSSIDPasswd() {
        return targetSSIDPasswd;
    }

    public APConfigBuilder setTargetSSIDPasswd(String targetSSIDPasswd) {
        this.targetSSIDPasswd = targetSSIDPasswd;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public APConfigBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    @Deprecated
    public String getConnectDevice() {
        return connectDevice;
    }

    @Deprecated
    public APConfigBuilder setConnectDevice(String connectDevice) {
        this.connectDevice = connectDevice;
        return this;
    }

    public IApConnectListener getApConnectListener() {
        return mINewApConnectListener;
    }

    /**
     * No null check, so a null listener is stored as-is and returned by getApConnectListener.
     */
    public APConfigBuilder setApConnectListener(IApConnectListener mINewApConnectListener) {
        this.mINewApConnectListener = mINewApConnectListener;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * No default Context exists, so getContext returns null unless this is called.
     */
    public APConfigBuilder setContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }
}
