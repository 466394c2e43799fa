package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

/** Stand-in for the Tuya SDK's received share info callback (not the vendor's code). */
public interface IGetReceivedShareInfoCallback {

    void onSuccess(UserReceivedShareInfoBean bean);

    void onError(String code, String error);
}
