/*
 * Response bean with a device id, a data-point string and a timestamp, plus a status read and
 * written through getS and setS.
 */
package com.tuya.smart.android.hardware.intranet.api.response;

import com.tuya.smart.android.mvp.bean.IResponse;

public class HDpResponse implements IResponse {
    public String dps;
    public long t;
    public String devId;
    /**
     * Starts at -1, so a status that was never set reads as -1 rather than 0.
     */
    private int status = -1;

    public String getDevId() {
        return devId;
    }

    public String getDps() {
        return dps;
    }

    public int getS() {
        return status;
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

    public void setS(int status) {
        this.status = status;
    }

    public void setT(long t) {
        this.t = t;
    }
}
