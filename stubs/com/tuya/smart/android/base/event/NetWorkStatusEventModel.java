package com.tuya.smart.android.base.event;

/** Stand-in for the Tuya SDK's network status event (not the vendor's code). */
public class NetWorkStatusEventModel {

    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
