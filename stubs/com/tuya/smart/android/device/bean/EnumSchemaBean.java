package com.tuya.smart.android.device.bean;

import java.util.List;

/** Stand-in for the Tuya SDK's enum data point property (not the vendor's code). */
public class EnumSchemaBean {

    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
