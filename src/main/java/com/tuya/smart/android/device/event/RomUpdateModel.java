/*
 * Firmware update status event for a gateway and device, built by DeviceEventSender.romUpdate. The
 * sender converts the raw int status and device type codes to RomUpdateEnum and RomDevTypeEnum
 * before construction, so receivers read enums rather than codes. Every field is public and also
 * has a getter and a setter.
 */
package com.tuya.smart.android.device.event;

import com.tuya.smart.android.device.enums.RomDevTypeEnum;
import com.tuya.smart.android.device.enums.RomUpdateEnum;

public class RomUpdateModel {

    public String gwId;
    public String devId;
    public RomUpdateEnum status;
    public RomDevTypeEnum type;

    public RomUpdateModel(String gwId, String devId, RomUpdateEnum status, RomDevTypeEnum type) {
        this.gwId = gwId;
        this.devId = devId;
        this.status = status;
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public String getGwId() {
        return gwId;
    }

    public RomUpdateEnum getStatus() {
        return status;
    }

    public RomDevTypeEnum getType() {
        return type;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setStatus(RomUpdateEnum status) {
        this.status = status;
    }

    public void setType(RomDevTypeEnum type) {
        this.type = type;
    }
}
