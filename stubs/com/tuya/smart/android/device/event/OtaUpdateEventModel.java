/*
 * Holds a gateway id, update status and nullable progress, set once.
 */
package com.tuya.smart.android.device.event;

import com.tuya.smart.android.device.enums.RomUpdateEnum;

/** Stand-in for the Tuya SDK's over-the-air update event (not the vendor's code). */
public class OtaUpdateEventModel {

    private final String gwId;
    private final RomUpdateEnum status;
    private final Integer progress;

    public OtaUpdateEventModel(String gwId, RomUpdateEnum status, Integer progress) {
        this.gwId = gwId;
        this.status = status;
        this.progress = progress;
    }

    public String getGwId() {
        return gwId;
    }

    public RomUpdateEnum getStatus() {
        return status;
    }

    public Integer getProgress() {
        return progress;
    }
}
