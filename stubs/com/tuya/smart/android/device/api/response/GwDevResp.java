package com.tuya.smart.android.device.api.response;

/** Stand-in for the Tuya SDK's gateway answer of a Wi-Fi pairing (not the vendor's code). */
public class GwDevResp {

    private final String gwId;
    private final String id;

    public GwDevResp(String gwId, String id) {
        this.gwId = gwId;
        this.id = id;
    }

    public String getGwId() {
        return gwId;
    }

    public String getId() {
        return id;
    }
}
