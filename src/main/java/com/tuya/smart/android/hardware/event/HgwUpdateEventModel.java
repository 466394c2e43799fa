/*
 * Holds a gateway and its online flag for an update event; the sender fills both through setters
 * before sending, and the fields are also public.
 */
package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

public class HgwUpdateEventModel {
    public HgwBean gw;
    public boolean isOnline;

    public HgwBean getGw() {
        return gw;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setGw(HgwBean gw) {
        this.gw = gw;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
