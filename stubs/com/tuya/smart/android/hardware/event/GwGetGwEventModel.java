package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.hardware.model.IGetHgwCallback;

/** Stand-in for the Tuya SDK's LAN gateway query event (not the vendor's code). */
public class GwGetGwEventModel {

    private final String gwId;
    private final IGetHgwCallback callback;

    public GwGetGwEventModel(String gwId, IGetHgwCallback callback) {
        this.gwId = gwId;
        this.callback = callback;
    }

    public String getGwId() {
        return gwId;
    }

    public IGetHgwCallback getCallback() {
        return callback;
    }
}
