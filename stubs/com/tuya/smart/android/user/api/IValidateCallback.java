package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's callback IValidateCallback (not the vendor's code). */
public interface IValidateCallback {

    void onSuccess();

    void onError(String code, String error);
}
