package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.DeviceActiveEnum;

/** Stand-in for the Tuya SDK's LAN search listener (not the vendor's code). */
public interface ITuyaSearchDeviceListener {

    void onDeviceFind(String gwId, DeviceActiveEnum activeEnum);
}
