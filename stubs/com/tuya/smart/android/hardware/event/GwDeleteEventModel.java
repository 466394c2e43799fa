package com.tuya.smart.android.hardware.event;

/** Stand-in for the Tuya SDK's LAN gateway removal event (not the vendor's code). */
public class GwDeleteEventModel {

    private final String gwId;

    public GwDeleteEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
