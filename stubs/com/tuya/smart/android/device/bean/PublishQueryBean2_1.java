package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's protocol 2.1 query answer (not the vendor's code). */
public class PublishQueryBean2_1 {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
