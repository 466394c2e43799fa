package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/** Stand-in for the Tuya SDK's callback IRegisterCallback (not the vendor's code). */
public interface IRegisterCallback {

    void onSuccess(User user);

    void onError(String code, String error);
}
