package com.tuya.smart.security.device.enums;

/** Stand-in for the Tuya SDK's owner kinds of a device list (not the vendor's code). */
public enum BizParentTypeEnum {
    MESH(1), ROOM(2);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
