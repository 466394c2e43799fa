package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaListBean;

/** Stand-in for the Tuya SDK's device list listener (not the vendor's code). */
public interface ITuyaListChangedListener {

    void onDeviceChanged(TuyaListBean tuyaListBean);
}
