package com.tuya.smart.android.device.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.utils.DevUtil;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tuya SDK's device wrapper (not the vendor's code): a device bean, its data points and schema. */
public class DevWrapperBean {

    public Map<String, Object> dps;
    public Map<String, SchemaBean> schemaMap;
    private DevBean devBean;

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }

    public DevBean getDevBean() {
        return devBean;
    }

    public void setDevBean(DevBean devBean) {
        this.devBean = devBean;
    }

    /** The device's schema (a JSON array of entries) by data point id. */
    public void buildSchema() {
        schemaMap = new HashMap<>();
        if (devBean != null && !TextUtils.isEmpty(devBean.getSchema())) {
            for (SchemaBean bean : JSON.parseArray(devBean.getSchema(), SchemaBean.class)) {
                schemaMap.put(bean.getId(), bean);
            }
        }
    }

    /** Raw data points arrive as Base64 and are kept as hex. */
    public void decodeRaw() {
        if (dps != null) {
            DevUtil.decodeRaw(dps, schemaMap);
        }
    }
}
