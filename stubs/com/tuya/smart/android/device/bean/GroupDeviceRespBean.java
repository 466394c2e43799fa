package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's device entry of a group answer (not the vendor's code). */
public class GroupDeviceRespBean {

    private String devId;
    private String productId;
    private boolean checked;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
