package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.PersonBean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's share list callback (not the vendor's code). */
public interface IQueryShareCallback {

    void onSuccess(ArrayList<PersonBean> list);

    void onError(String code, String error);
}
