package com.tuya.smart.sdk.enums;

import com.tuya.smart.security.hardware.enums.ActiveEnum;

/** Stand-in for the Tuya SDK's activation state of a found gateway (not the vendor's code). */
public enum DeviceActiveEnum {
    UNACTIVE, ACTIVED;

    public static DeviceActiveEnum to(int type) {
        return type == ActiveEnum.ACTIVED.getType() ? ACTIVED : UNACTIVE;
    }
}
