package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's raw mesh frame as Base64 text (not the vendor's code). */
public class CloudControlRawBean {

    private String raw;

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
