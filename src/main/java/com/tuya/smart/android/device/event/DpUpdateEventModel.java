/*
 * Event payload for a data point change on a device. It carries the gateway id, the device id, the
 * dp string and whether the change came from the cloud, all filled in by
 * DeviceEventSender.dpUpdate.
 */
package com.tuya.smart.android.device.event;

public class DpUpdateEventModel {

    public String gwId;
    public String devId;
    public String dp;
    /**
     * Final and without a setter, so the origin fixed at construction stays put while the other
     * fields can be reassigned.
     */
    private final boolean fromCloud;

    public DpUpdateEventModel(String gwId, String devId, String dp, boolean fromCloud) {
        this.dp = dp;
        this.gwId = gwId;
        this.devId = devId;
        this.fromCloud = fromCloud;
    }

    public String getDevId() {
        return devId;
    }

    public String getDp() {
        return dp;
    }

    public String getGwId() {
        return gwId;
    }

    public boolean isFromCloud() {
        return fromCloud;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }
}
