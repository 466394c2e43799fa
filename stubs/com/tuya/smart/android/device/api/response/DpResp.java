package com.tuya.smart.android.device.api.response;

/** Stand-in for the Tuya SDK's data point answer; dps is JSON text (not the vendor's code). */
public class DpResp {

    private String gwId;
    private String devId;
    private String dps;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }
}
