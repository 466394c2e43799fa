package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/** Stand-in for the Tuya SDK's group member list callback (not the vendor's code). */
public interface IGetDevicesInGroupCallback {

    void onSuccess(List<GroupDeviceBean> list);

    void onError(String code, String error);
}
