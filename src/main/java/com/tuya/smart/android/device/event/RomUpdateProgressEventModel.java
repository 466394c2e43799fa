/*
 * Firmware update progress payload. It has only the default constructor, so callers fill it in
 * through the setters and then hand it to DeviceEventSender.romUpdateProgress, which sends it
 * unchanged. Progress is held as a String.
 */
package com.tuya.smart.android.device.event;

public class RomUpdateProgressEventModel {


    public String gwId;
    public String devId;
    public String progress;

    public String getDevId() {
        return devId;
    }

    public String getGwId() {
        return gwId;
    }


    public String getProgress() {
        return progress;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }


    public void setProgress(String progress) {
        this.progress = progress;
    }
}
