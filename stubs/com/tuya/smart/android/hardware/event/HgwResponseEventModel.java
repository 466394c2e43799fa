package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.hardware.intranet.api.response.HResponse;

/** Stand-in for the Tuya SDK's LAN gateway reply event (not the vendor's code). */
public class HgwResponseEventModel {

    private HResponse response;

    public HResponse getResponse() {
        return response;
    }

    public void setResponse(HResponse response) {
        this.response = response;
    }
}
