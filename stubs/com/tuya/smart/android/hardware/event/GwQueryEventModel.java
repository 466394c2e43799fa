package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.hardware.model.IQueryGWCallback;

/** Stand-in for the Tuya SDK's LAN gateway list query event (not the vendor's code). */
public class GwQueryEventModel {

    private final IQueryGWCallback callback;

    public GwQueryEventModel(IQueryGWCallback callback) {
        this.callback = callback;
    }

    public IQueryGWCallback getCallback() {
        return callback;
    }
}
