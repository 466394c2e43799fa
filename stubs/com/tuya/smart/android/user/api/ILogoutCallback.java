package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's callback ILogoutCallback (not the vendor's code). */
public interface ILogoutCallback {

    void onSuccess();

    void onError(String code, String error);
}
