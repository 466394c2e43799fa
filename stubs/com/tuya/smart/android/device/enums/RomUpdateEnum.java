package com.tuya.smart.android.device.enums;

/** Stand-in for the Tuya SDK's firmware update states (not the vendor's code): a code is the constant's position. */
public enum RomUpdateEnum {
    UNKNOWN, NEW_VERSION, UPGRADING, SUCCESS, FAILURE;

    /** UNKNOWN for a code out of range. */
    public static RomUpdateEnum to(int code) {
        return code > 0 && code < values().length ? values()[code] : UNKNOWN;
    }
}
