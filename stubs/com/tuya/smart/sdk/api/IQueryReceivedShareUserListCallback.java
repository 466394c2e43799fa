package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.bean.PersonBean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's received share user list callback (not the vendor's code). */
public interface IQueryReceivedShareUserListCallback {

    void onSuccess(ArrayList<PersonBean> list);

    void onError(String code, String error);
}
