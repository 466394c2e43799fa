package com.tuya.smart.sdk.bean;

import java.util.List;

/** Stand-in for the Tuya SDK's device and group lists (not the vendor's code). */
public class TuyaListBean {

    private List<DeviceBean> deviceBeen;
    private List<GroupBean> groupBeen;

    public List<DeviceBean> getDeviceBeen() {
        return deviceBeen;
    }

    public void setDeviceBeen(List<DeviceBean> deviceBeen) {
        this.deviceBeen = deviceBeen;
    }

    public List<GroupBean> getGroupBeen() {
        return groupBeen;
    }

    public void setGroupBeen(List<GroupBean> groupBeen) {
        this.groupBeen = groupBeen;
    }
}
