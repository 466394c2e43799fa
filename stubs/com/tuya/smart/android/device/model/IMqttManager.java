package com.tuya.smart.android.device.model;

/** Stand-in for the Tuya SDK's MQTT credentials (not the vendor's code). */
public interface IMqttManager {

    String getUsername();

    String getPassword();

    String getUserTopic();
}
