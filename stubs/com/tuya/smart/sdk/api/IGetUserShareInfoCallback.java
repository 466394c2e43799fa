package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.UserShareInfoBean;

/** Stand-in for the Tuya SDK's user share info callback (not the vendor's code). */
public interface IGetUserShareInfoCallback {

    void onSuccess(UserShareInfoBean bean);

    void onError(String code, String error);
}
