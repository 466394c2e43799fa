package com.tuya.smart.android.device.api;

import com.tuya.smart.android.device.bean.HardwareUpgradeBean;

/** Stand-in for the Tuya SDK's firmware info callback (not the vendor's code). */
public interface IHardwareUpdateInfo {

    void onSuccess(HardwareUpgradeBean bean);

    void onError(String code, String error);
}
