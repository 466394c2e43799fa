package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's callback IRequestCallback (not the vendor's code). */
public interface IRequestCallback {

    void onSuccess(Object result);

    void onFailure(String code, String error);
}
