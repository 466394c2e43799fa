package com.tuya.smart.android.device.event;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/** Stand-in for the Tuya SDK's MQTT message event (not the vendor's code). */
public class MqttArrivedEventModel {

    private String topic;
    private MqttMessage message;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public MqttMessage getMessage() {
        return message;
    }

    public void setMessage(MqttMessage message) {
        this.message = message;
    }
}
