package com.tuya.smart.android.base.event;

/** Stand-in for the Tuya SDK's MQTT link status event (not the vendor's code). */
public class MqttStatusEventModel {

    private final boolean available;

    public MqttStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
