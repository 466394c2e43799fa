package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

/** Stand-in for the Tuya SDK's LAN gateway found event (not the vendor's code). */
public class GwAddGwEventModel {

    private final HgwBean hgwBean;

    public GwAddGwEventModel(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }
}
