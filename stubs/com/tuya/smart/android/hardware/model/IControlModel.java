package com.tuya.smart.android.hardware.model;

import com.tuya.smart.android.device.bean.SandO;

import java.util.Map;

/** Stand-in for the Tuya SDK's LAN control model (not the vendor's code). */
public interface IControlModel {

    void active(String gwId, String pk, String[] devIds, IControlCallback callback);

    void configAp(String url, String token, String token1, IControlCallback callback);

    void control(String gwId, String localKey, Map<String, Object> dps, SandO sandO, IControlCallback callback);

    void queryDp(String devId, IControlCallback callback);
}
