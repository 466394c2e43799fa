package com.tuya.smart.android.hardware.api;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

/** Stand-in for the Tuya SDK's LAN gateway filter (not the vendor's code): which found gateways are the user's. */
public interface IHardwareCheckCallback {

    boolean checkGw(HgwBean hgwBean);

    boolean isOk(HgwBean hgwBean);
}
