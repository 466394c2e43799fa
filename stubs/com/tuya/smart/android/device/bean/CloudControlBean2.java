package com.tuya.smart.android.device.bean;

import java.util.Map;

/** Stand-in for the Tuya SDK's data point report from the cloud (not the vendor's code). */
public class CloudControlBean2 {

    private String devId;
    private String cid;
    private int ctype;
    private Map<String, Object> dps;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
