package com.tuya.smart.security.hardware.enums;

/** Stand-in for the Tuya SDK's gateway activation states (not the vendor's code). */
public enum ActiveEnum {
    UNACTIVE(0), ACTIVED(2);

    private final int type;

    ActiveEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
