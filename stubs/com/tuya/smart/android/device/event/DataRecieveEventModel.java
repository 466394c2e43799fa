package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's received-data event (not the vendor's code). */
public class DataRecieveEventModel {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
