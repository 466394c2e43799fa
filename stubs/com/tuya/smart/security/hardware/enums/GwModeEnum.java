package com.tuya.smart.security.hardware.enums;

/** Stand-in for the Tuya SDK's gateway pairing modes (not the vendor's code). */
public enum GwModeEnum {
    EZ(0), AP(1);

    private final int type;

    GwModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
