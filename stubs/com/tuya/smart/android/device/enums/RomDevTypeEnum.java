package com.tuya.smart.android.device.enums;

/** Stand-in for the Tuya SDK's firmware targets (not the vendor's code): a code is the constant's position. */
public enum RomDevTypeEnum {
    UNKNOWN, GATEWAY, DEVICE;

    /** UNKNOWN for a code out of range. */
    public static RomDevTypeEnum to(int code) {
        return code > 0 && code < values().length ? values()[code] : UNKNOWN;
    }
}
