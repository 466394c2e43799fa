package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's device id entry of a group answer (not the vendor's code). */
public class GroupDeviceSimpleBean {

    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
