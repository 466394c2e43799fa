package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's share added callback (not the vendor's code). */
public interface IAddShareCallback {

    void onSuccess(Long shareId);

    void onError(String code, String error);
}
