package com.tuya.smart.android.device.api.response;

import com.tuya.smart.android.device.bean.DevBean;

import java.util.Map;

/** Stand-in for the Tuya SDK's device answer (not the vendor's code). */
public class DevResp extends DevBean {

    private String gwId;
    private Map<String, Object> dps;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
