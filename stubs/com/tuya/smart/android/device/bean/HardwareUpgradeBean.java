package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's firmware upgrade answer (not the vendor's code). */
public class HardwareUpgradeBean {

    private UpgradeInfoBean dev;

    public UpgradeInfoBean getDev() {
        return dev;
    }

    public void setDev(UpgradeInfoBean dev) {
        this.dev = dev;
    }
}
