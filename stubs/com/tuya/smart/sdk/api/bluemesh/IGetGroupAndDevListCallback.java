package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/** Stand-in for the Tuya SDK's room content callback (not the vendor's code). */
public interface IGetGroupAndDevListCallback {

    void onSuccess(List<GroupBean> groups, List<DeviceBean> devices);

    void onError(String code, String error);
}
