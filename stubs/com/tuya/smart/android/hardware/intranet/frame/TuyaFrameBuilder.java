package com.tuya.smart.android.hardware.intranet.frame;

import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

/** Stand-in for the Tuya SDK's LAN frame factory (not the vendor's code). */
public class TuyaFrameBuilder {

    public static TuyaFrame heartBeat() {
        return new TuyaFrame(0, FrameTypeEnum.HEART_BEAT.getType(), new byte[0]);
    }
}
