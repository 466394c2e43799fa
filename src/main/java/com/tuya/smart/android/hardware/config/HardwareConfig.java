/*
 * Holds the UDP and TCP port numbers, timeout, heartbeat and protocol version constants, plus a
 * check that classifies a version string as using the newer protocol.
 */
package com.tuya.smart.android.hardware.config;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;

public class HardwareConfig {

    //send receive udp data
    public static final int UDP_PORT = 6666;
    public static final int UDP_CLIENT_PORT = 6670;
    public static final int UDP_SERVER_PORT = 6669;
    public static final int UDP_LOG_PORT = 7000;

    //send receive tcp data
    public static final int TCP_PORT = 6668;

    public static final int TCP_TIMEOUT = 30;
    public static final int HEART_BEAT_PERIOD = 10000;

    public static final float VERSION_1_1 = 1.1f;
    public static final float VERSION_3_1 = 3.1f;
    public static final float VERSION_3_2 = 3.2f;
    public static final float LAST_VERSION = 3.2f;
    public static final int FRAME_CONTENT_OFFSET = 12;
    public static final String STR_VERSION_1_1 = "1.1";

    /**
     * Returns true when checkHgwVersion accepts the version against VERSION_3_2, or when the
     * string is exactly "1.1"; so "1.1" passes through the second branch even if the first rejects
     * it, and every other string is false.
     */
    public static boolean isNewProcotol(String version) {
        if (TuyaUtil.checkHgwVersion(version, HardwareConfig.VERSION_3_2)) {
            return true;
        }
        if (TextUtils.equals(version, STR_VERSION_1_1)) {
            return true;
        }
        return false;
    }

}
