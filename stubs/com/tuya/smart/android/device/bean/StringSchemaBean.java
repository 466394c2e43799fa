package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's string data point property (not the vendor's code). */
public class StringSchemaBean {

    private int maxlen;

    public int getMaxlen() {
        return maxlen;
    }

    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }
}
