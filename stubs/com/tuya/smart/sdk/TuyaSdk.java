package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.sdk.api.INeedLoginListener;

/** Stand-in for the Tuya SDK entry point (not the vendor's code); the cloud behind it is TuyaCloud. */
public class TuyaSdk {

    static Application application;
    static INeedLoginListener needLoginListener;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** The stand-in writes no SDK log, so there is nothing to switch. */
    public static void setDebugMode(boolean debug) {
    }

    /** Told when the cloud session runs out (TuyaCloud.expireSession). */
    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }
}
