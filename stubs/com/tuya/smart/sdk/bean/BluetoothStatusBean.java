package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's Bluetooth module state of a sub-device (not the vendor's code). */
public class BluetoothStatusBean {

    private boolean isOnline;

    public BluetoothStatusBean(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
