package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's callback IBooleanCallback (not the vendor's code). */
public interface IBooleanCallback {

    void onSuccess();

    void onError(String code, String error);
}
