package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.model.IControlCallback;

import java.util.Map;

/** Stand-in for the Tuya SDK's cloud control model (not the vendor's code). */
public interface ICloudControlModel {

    void control(String devId, String pv, String localKey, Map<String, Object> dps, SandO sandO,
                 IControlCallback callback);

    void remove(String devId);

    void remove(String[] devIds);

    void onDestroy();
}
