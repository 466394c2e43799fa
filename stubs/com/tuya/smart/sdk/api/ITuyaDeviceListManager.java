package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

/** Stand-in for the Tuya SDK's device list front (not the vendor's code); TuyaSmartDevice implements it. */
public interface ITuyaDeviceListManager {

    DeviceBean getDev(String devId);

    List<DeviceBean> getDevList();

    Object getDp(String devId, String dpId);

    Map<String, Object> getDps(String devId);

    Map<String, SchemaBean> getSchema(String devId);

    GroupBean getGroupBean(long groupId);

    List<GroupBean> getGroupList();

    void queryDev(String devId);

    void queryDev(String devId, IControlCallback callback);

    void queryDevList();

    void queryDevList(IControlCallback callback);

    void queryDevList(IQueryDevListCallback callback);

    void queryDps(String devId);

    void registerTuyaListChangedListener(ITuyaListChangedListener listener);

    void unRegisterTuyaListChangedListener(ITuyaListChangedListener listener);

    void discoveredLanDevice(ITuyaSearchDeviceListener listener);

    void unRegisterDiscoveredLanDeviceListener(ITuyaSearchDeviceListener listener);
}
