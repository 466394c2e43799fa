package com.tuya.smart.config.frame;

/** Stand-in for the Tuya SDK's AP-mode frame types (not the vendor's code). */
public enum FrameTypeEnum {
    AP_CONFIG(1);

    public final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }
}
