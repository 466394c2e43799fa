package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's firmware info of a device (not the vendor's code): the version it runs, the newest offered. */
public class UpgradeInfoBean {
    private String currentVersion;
    private String version;

    public UpgradeInfoBean(String currentVersion, String version) {
        this.currentVersion = currentVersion;
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getVersion() {
        return version;
    }
}
