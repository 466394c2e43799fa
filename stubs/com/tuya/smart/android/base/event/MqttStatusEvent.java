package com.tuya.smart.android.base.event;

/** Stand-in for the Tuya SDK's MQTT status subscriber (not the vendor's code). */
public interface MqttStatusEvent {

    void onEvent(MqttStatusEventModel model);
}
