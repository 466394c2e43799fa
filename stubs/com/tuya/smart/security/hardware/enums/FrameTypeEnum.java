package com.tuya.smart.security.hardware.enums;

/** Stand-in for the Tuya SDK's LAN frame types (not the vendor's code). */
public enum FrameTypeEnum {
    ACTIVE(1), AP_CONFIG(2), CONTROL(7), STATUS(8), HEART_BEAT(9), DP_QUERY(10);

    private final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** null for an unknown type. */
    public static FrameTypeEnum to(int type) {
        for (FrameTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
