package com.tuya.smart.android.network.bean;

/** Stand-in for the Tuya SDK's plain success answer (not the vendor's code). */
public class ResultBean {

    private final boolean success;

    public ResultBean(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
