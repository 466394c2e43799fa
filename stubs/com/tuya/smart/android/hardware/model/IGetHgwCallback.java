package com.tuya.smart.android.hardware.model;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

/** Stand-in for the Tuya SDK's LAN gateway callback (not the vendor's code). */
public interface IGetHgwCallback {

    void onSuccess(HgwBean hgwBean);

    void onError(String code, String error);
}
