package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaListBean;

/** Stand-in for the Tuya SDK's device list callback (not the vendor's code). */
public interface IQueryDevListCallback {

    void onSuccess(TuyaListBean tuyaListBean);

    void onFailure(String code, String error);
}
