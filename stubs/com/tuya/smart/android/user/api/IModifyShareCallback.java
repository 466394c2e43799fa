package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's share renamed callback (not the vendor's code). */
public interface IModifyShareCallback {

    void onSuccess();

    void onError(String code, String error);
}
