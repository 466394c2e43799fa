package com.tuya.smart.android.device.bean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's group answer (not the vendor's code). */
public class GroupRespBean {

    private long id;
    private String name;
    private String iconUrl;
    private String productId;
    private long time;
    private boolean share;
    private ArrayList<GroupDeviceSimpleBean> devices;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public ArrayList<GroupDeviceSimpleBean> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<GroupDeviceSimpleBean> devices) {
        this.devices = devices;
    }
}
