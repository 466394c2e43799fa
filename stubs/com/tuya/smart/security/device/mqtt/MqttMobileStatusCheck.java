package com.tuya.smart.security.device.mqtt;

import android.content.Context;

import com.tuya.smart.android.common.utils.NetworkUtil;

/** Stand-in for the Tuya SDK's network check of the MQTT link (not the vendor's code): b() says the network is up. */
public class MqttMobileStatusCheck {

    public interface DeviceStatusCallback {
        void deviceStatusOk();
    }

    private final Context context;

    public MqttMobileStatusCheck(Context context, DeviceStatusCallback callback) {
        this.context = context;
    }

    public boolean b() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /** Nothing is watched, so nothing to stop. */
    public void d() {
    }
}
