package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's MQTT message subscriber (not the vendor's code). */
public interface MqttArrivedEvent {

    void onEventAsync(MqttArrivedEventModel model);
}
