package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.mqtt.IMqttCallback;

/** Stand-in for the Tuya SDK's MQTT link model (not the vendor's code). */
public interface IMqttModel {

    void connect();

    void close();

    IMqttModel setCallback(IMqttCallback callback);

    void subscribe(String topic);

    boolean isRealConnect();

    void onDestroy();
}
