package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's callback IReNickNameCallback (not the vendor's code). */
public interface IReNickNameCallback {

    void onSuccess();

    void onError(String code, String error);
}
