package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.GroupReceivedMemberBean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's received share list callback (not the vendor's code). */
public interface IQueryGroupReceiveCallback {

    void onSuccess(ArrayList<GroupReceivedMemberBean> list);

    void onError(String code, String error);
}
