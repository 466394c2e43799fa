package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's group share user list callback (not the vendor's code). */
public interface IQueryGroupShareUserListCallback {

    void onSuccess(ArrayList<DevShareUserBean> list);

    void onError(String code, String error);
}
