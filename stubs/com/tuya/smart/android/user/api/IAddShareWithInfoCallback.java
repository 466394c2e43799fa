package com.tuya.smart.android.user.api;

import com.tuya.smart.sdk.bean.AddShareInfoBean;

/** Stand-in for the Tuya SDK's share added callback (not the vendor's code). */
public interface IAddShareWithInfoCallback {

    void onSuccess(AddShareInfoBean info);

    void onError(String code, String error);
}
