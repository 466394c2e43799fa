package com.tuya.smart.sdk.api.share;

import com.tuya.smart.sdk.bean.AddShareInfoBean;

/** Stand-in for the Tuya SDK's device share added callback (not the vendor's code). */
public interface IAddShareForDevsCallback {

    void onSuccess(AddShareInfoBean bean);

    void onError(String code, String error);
}
