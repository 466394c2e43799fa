package com.tuya.smart.android.hardware.model;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.List;

/** Stand-in for the Tuya SDK's LAN gateway list callback (not the vendor's code). */
public interface IQueryGWCallback {

    void onSuccess(List<HgwBean> hgwBeanList);

    void onError(String code, String error);
}
