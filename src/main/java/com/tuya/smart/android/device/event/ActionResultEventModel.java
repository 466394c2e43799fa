/*
 * Event payload carrying the outcome of an action of a given frame type on a gateway and device.
 * DeviceEventSender sets success to true through the four-argument constructor, or sets it to
 * false along with an error text.
 */
package com.tuya.smart.android.device.event;

import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

public class ActionResultEventModel {
    public FrameTypeEnum type;
    public String gwId;
    public String devId;
    /**
     * Has no getter, so readers use the public field directly.
     */
    public boolean success;
    public String error;

    public ActionResultEventModel(FrameTypeEnum type, String gwId, String devId, boolean success) {
        // Success results take this path and get an empty error string rather than null.
        this(type, gwId, devId, success, "");
    }

    public ActionResultEventModel(FrameTypeEnum type, String gwId, String devId, boolean success, String error) {
        this.type = type;
        this.gwId = gwId;
        this.devId = devId;
        this.error = error;
        this.success = success;
    }


    public String getDevId() {
        return devId;
    }

    public String getError() {
        return error;
    }

    public String getGwId() {
        return gwId;
    }

    public FrameTypeEnum getType() {
        return this.type;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setType(FrameTypeEnum type) {
        this.type = type;
    }
}
