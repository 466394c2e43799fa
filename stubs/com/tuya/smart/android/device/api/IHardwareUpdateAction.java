package com.tuya.smart.android.device.api;

/** Stand-in for the Tuya SDK's firmware upgrade callback (not the vendor's code). */
public interface IHardwareUpdateAction {

    void sendUpgradeCommandSuccess();

    void onError(String code, String error);
}
