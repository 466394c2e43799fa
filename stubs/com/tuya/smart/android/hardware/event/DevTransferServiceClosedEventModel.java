package com.tuya.smart.android.hardware.event;

/** Stand-in for the Tuya SDK's LAN service closed event (not the vendor's code). */
public class DevTransferServiceClosedEventModel {

    private final boolean connected;

    public DevTransferServiceClosedEventModel(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
