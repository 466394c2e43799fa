/*
 * Static shortcut asking the shared MqttModel instance to reconnect if needed.
 */
package com.tuya.smart.android.device.model;

import unnamed.MqttModel;

public class MqttManager {


    public static void reConnectMqtt() {
        MqttModel.getInstance().reconnectIfNeeded();
    }

}
