package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's callback IResetPasswordCallback (not the vendor's code). */
public interface IResetPasswordCallback {

    void onSuccess();

    void onError(String code, String error);
}
