package com.tuya.smart.android.base.event;

import com.tuya.smart.sdk.TuyaSdk;

/** Stand-in for the Tuya SDK's event sender base (not the vendor's code): posts to the SDK bus. */
public class BaseEventSender {

    public static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    public static void sendMqttStatus(boolean available) {
        send(new MqttStatusEventModel(available));
    }
}
