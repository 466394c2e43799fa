package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.api.IHardwareUpdateAction;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;

/** Stand-in for the Tuya SDK's firmware upgrade model (not the vendor's code). */
public interface IFirmwareUpgradeModel {

    void getUpgradeInfo(IHardwareUpdateInfo callback);

    void upgradeGWNow(IHardwareUpdateAction callback);

    void upgradeNow(IHardwareUpdateAction callback);

    void onDestroy();
}
