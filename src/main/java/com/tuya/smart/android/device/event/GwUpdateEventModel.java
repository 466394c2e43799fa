/*
 * Event payload about a gateway, tagged with an int mode and a share flag.
 * DeviceEventSender.gwUpdate fills it from its arguments.
 */
package com.tuya.smart.android.device.event;

public class GwUpdateEventModel {

    /**
     * The constructor and setMode store any int without checking it against these three values.
     */
    public static final int MODE_NEW = 0;
    public static final int MODE_DEL = 1;
    public static final int MODE_UPDATE = 2;

    public String gwId;
    /**
     * Boxed Boolean, so it may be null as well as true or false.
     */
    public Boolean isShare;
    public int mode;

    public GwUpdateEventModel(String gwId, Boolean isShare, int mode) {
        this.gwId = gwId;
        this.isShare = isShare;
        this.mode = mode;
    }

    public String getGwId() {
        return gwId;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public int getMode() {
        return mode;
    }


    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
