package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's device share user list callback (not the vendor's code). */
public interface IQueryDevShareUserListCallback {

    void onSuccess(ArrayList<DevShareUserBean> list);

    void onError(String code, String error);
}
