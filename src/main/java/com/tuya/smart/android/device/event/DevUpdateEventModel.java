/*
 * Event payload holding a gateway id and a device id, built by DeviceEventSender.devUpdate. It has
 * the same fields as DevInfoUpdateEventModel but is a separate class.
 */
package com.tuya.smart.android.device.event;

public class DevUpdateEventModel {

    public String gwId;
    public String devId;

    public DevUpdateEventModel(String gwId, String devId) {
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
