package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's callback IResultCallback (not the vendor's code). */
public interface IResultCallback {

    void onError(String code, String error);

    void onSuccess();
}
