package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.event.SdkEventBus;
import com.tuya.smart.sdk.api.INeedLoginListener;

/** Stand-in for the Tuya SDK entry point (not the vendor's code); the cloud behind it is TuyaCloud. */
public class TuyaSdk {

    static Application application;
    static INeedLoginListener needLoginListener;
    private static final SdkEventBus eventBus = new SdkEventBus();

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** The one bus of the SDK's internals (TuyaSmartSdk.getEventBus() is the same). */
    public static SdkEventBus getEventBus() {
        return eventBus;
    }

    /** The stand-in knows no location. */
    public static String getLatitude() {
        return null;
    }

    public static String getLongitude() {
        return null;
    }

    /** The stand-in writes no SDK log, so there is nothing to switch. */
    public static void setDebugMode(boolean debug) {
    }

    /** Told when the cloud session runs out (TuyaCloud.expireSession). */
    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }
}
