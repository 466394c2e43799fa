/*
 * Keeps one process-wide control mode that is read from preferences once, when the class loads,
 * and written back on every change, so the mode survives a restart. Callers switch modes with the
 * three setters and query them with the three boolean checks. For any value the setters write,
 * exactly one check returns true.
 */
package com.tuya.smart.android.device.config;

import com.tuya.smart.android.device.utils.PreferencesUtil;

public class ControlModeConfig {

    private static final int CONTROL_IN_LAN = 1;
    private static final int CONTROL_IN_NORMAL = 0;
    private static final int CONTROL_IN_CLOUD = 2;
    /**
     * In-memory copy of the mode. After construction, reads use only this field and never go back
     * to preferences.
     */
    private int mControlMode;
    private static final String CONFIG_KEY = "device_control_mode";


    private static final ControlModeConfig ourInstance = new ControlModeConfig();

    public static ControlModeConfig getInstance() {
        return ourInstance;
    }

    private ControlModeConfig() {
        // Falls back to CONTROL_IN_NORMAL (0) when no value has been stored yet.
        mControlMode = PreferencesUtil.getInt(CONFIG_KEY, CONTROL_IN_NORMAL);
    }


    private void setControlMode(int controlMode) {
        // Updates memory and storage together, so the next process start loads the same mode this
        // instance now reports.
        mControlMode = controlMode;
        PreferencesUtil.set(CONFIG_KEY, controlMode);
    }

    public void setControlInCloud() {
        setControlMode(CONTROL_IN_CLOUD);
    }

    public void setControlInLan() {
        setControlMode(CONTROL_IN_LAN);
    }

    public void setControlInNormal() {
        setControlMode(CONTROL_IN_NORMAL);
    }

    public boolean isInCloudControl() {
        return mControlMode == CONTROL_IN_CLOUD;
    }

    public boolean isInLanControl() {
        return mControlMode == CONTROL_IN_LAN;
    }

    public boolean isInNormalControl() {
        return mControlMode == CONTROL_IN_NORMAL;
    }


}
