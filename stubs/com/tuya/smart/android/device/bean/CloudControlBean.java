package com.tuya.smart.android.device.bean;

import java.util.Map;

/** Stand-in for the Tuya SDK's cloud control payload (not the vendor's code). */
public class CloudControlBean {

    private String gwId;
    private String devId;
    private Map<String, Object> dps;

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

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
