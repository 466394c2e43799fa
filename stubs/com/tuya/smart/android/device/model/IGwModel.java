/*
 * Declares lookups of gateways, devices, data points and schemas, plus cloud refreshes.
 */
package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/** Stand-in for the Tuya SDK's gateway store model (not the vendor's code). */
public interface IGwModel {

    GwWrapperBean getGw(String gwId);

    DevWrapperBean getDev(String gwId, String devId);

    Object getDp(String gwId, String devId, String dpId);

    Map<String, Object> getDps(String gwId, String devId);

    Map<String, SchemaBean> getSchema(String gwId, String devId);

    void queryGwList();

    void updateDevFromCloud(String gwId, String devId);

    void updateDpFromCloud(String gwId, String devId);

    void onDestroy();
}
