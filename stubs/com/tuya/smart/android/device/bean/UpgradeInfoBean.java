package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's firmware info of a device (not the vendor's code); no caller reads it. */
public class UpgradeInfoBean {
}
