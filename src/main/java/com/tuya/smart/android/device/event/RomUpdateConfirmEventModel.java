/*
 * Payload with gateway and device ids, sent by DeviceEventSender.romUpdateConfirm. Its fields are
 * private, unlike the public ones in DevUpdateEventModel, so access goes through the getters and
 * setters.
 */
package com.tuya.smart.android.device.event;

public class RomUpdateConfirmEventModel {

    private String gwId;
    private String devId;

    public RomUpdateConfirmEventModel(String gwId, String devId) {
        this.gwId = gwId;
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public String getGwId() {
        return gwId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }
}
