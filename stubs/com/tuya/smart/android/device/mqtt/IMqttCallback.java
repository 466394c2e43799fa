package com.tuya.smart.android.device.mqtt;

/** Stand-in for the Tuya SDK's MQTT link listener (not the vendor's code). */
public interface IMqttCallback {

    void onConnectError(int code, String error);

    void onConnectSuccess();

    void onSubscribeError(String topic, int code, String error);

    void onSubscribeSuccess(String topic);
}
