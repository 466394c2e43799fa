package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's share removed callback (not the vendor's code). */
public interface IRemoveShareCallback {

    void onSuccess();

    void onError(String code, String error);
}
