package com.tuya.smart.android.device.event;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

/** Stand-in for the Tuya SDK's unactivated-gateway-found event (not the vendor's code). */
public class DeviceFindEventModel {

    private final HgwBean hgwBean;

    public DeviceFindEventModel(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }
}
