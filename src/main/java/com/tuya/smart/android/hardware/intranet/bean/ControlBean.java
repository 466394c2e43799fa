/*
 * Bean for a control message: a map of data-point values keyed by string, a timestamp, a uid and
 * the target device id, with plain accessors.
 */
package com.tuya.smart.android.hardware.intranet.bean;

import com.tuya.smart.android.mvp.bean.IBean;

import java.util.Map;

public class ControlBean implements IBean {
    /**
     * setDps stores the caller's map itself, so later changes the caller makes to that map show
     * through getDps.
     */
    public Map<String, Object> dps;
    public long t;
    public String uid;
    public String devId;

    public String getDevId() {
        return devId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public long getT() {
        return t;
    }

    public String getUid() {
        return uid;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
