package com.tuya.smart.android.device.enums;

/** Stand-in for the Tuya SDK's data point kinds (not the vendor's code). */
public enum DataTypeEnum {
    OBJ("obj"), RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
