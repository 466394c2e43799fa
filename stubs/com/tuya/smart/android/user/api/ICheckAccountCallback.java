package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's code check callback (not the vendor's code). */
public interface ICheckAccountCallback {

    void onSuccess();

    void onError(String code, String error);
}
