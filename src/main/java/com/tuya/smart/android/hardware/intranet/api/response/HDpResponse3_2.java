/*
 * Response bean with the same device id, data-point string and timestamp as HDpResponse but no
 * status field; its accessors only read and write the public fields.
 */
package com.tuya.smart.android.hardware.intranet.api.response;

import com.tuya.smart.android.mvp.bean.IResponse;

public class HDpResponse3_2 implements IResponse {
    public String dps;
    public long t;
    public String devId;

    public String getDevId() {
        return devId;
    }

    public String getDps() {
        return dps;
    }

    public long getT() {
        return t;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public void setT(long t) {
        this.t = t;
    }
}
