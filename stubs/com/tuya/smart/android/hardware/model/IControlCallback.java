package com.tuya.smart.android.hardware.model;

/** Stand-in for the Tuya SDK's callback IControlCallback (not the vendor's code). */
public interface IControlCallback {

    void onError(String code, String error);

    void onSuccess();
}
