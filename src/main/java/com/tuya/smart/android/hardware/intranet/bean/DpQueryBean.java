/*
 * Names a data-point query target by gateway id and device id; both fields are public and can also
 * be reached through plain getters and setters.
 */
package com.tuya.smart.android.hardware.intranet.bean;

import com.tuya.smart.android.mvp.bean.IBean;

public class DpQueryBean implements IBean {
    public String gwId;
    public String devId;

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
