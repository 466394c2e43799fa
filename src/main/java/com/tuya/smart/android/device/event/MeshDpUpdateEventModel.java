/*
 * Read-only payload for one mesh data point report: mesh id, cid, device id, an int type and the
 * dps string. It is produced by both the five-argument meshBatchDpUpdate and meshDpUpdate in
 * DeviceEventSender. The constructor takes devId before type and dps.
 */
package com.tuya.smart.android.device.event;

public class MeshDpUpdateEventModel {
    private final String meshId;
    private final String cid;
    private final int type;
    private final String dps;
    private final String devId;

    public MeshDpUpdateEventModel(String meshId, String cid, String devId, int type, String dps) {
        this.meshId = meshId;
        this.cid = cid;
        this.type = type;
        this.dps = dps;
        this.devId = devId;
    }

    public String getCid() {
        return cid;
    }

    public String getDevId() {
        return devId;
    }

    public String getDps() {
        return dps;
    }

    public String getMeshId() {
        return meshId;
    }

    public int getType() {
        return type;
    }
}
