package com.tuya.smart.android.device.api.response;

import com.tuya.smart.android.device.bean.GwBean;

import java.util.List;

/** Stand-in for the Tuya SDK's gateway answer of a Wi-Fi pairing or a list query (not the vendor's code). */
public class GwDevResp extends GwBean {

    private String id;
    private List<DevResp> devices;
    private long updateCacheTime;

    public GwDevResp() {
    }

    public GwDevResp(String gwId, String id) {
        setGwId(gwId);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<DevResp> getDevices() {
        return devices;
    }

    public void setDevices(List<DevResp> devices) {
        this.devices = devices;
    }

    public long getUpdateCacheTime() {
        return updateCacheTime;
    }

    public void setUpdateCacheTime(long updateCacheTime) {
        this.updateCacheTime = updateCacheTime;
    }
}
