package com.tuya.smart.android.base;

import android.content.Context;

import com.tuya.smart.android.base.event.SdkEventBus;
import com.tuya.smart.sdk.TuyaSdk;

/** Stand-in for the Tuya SDK's base holder (not the vendor's code): the same context and bus as TuyaSdk. */
public class TuyaSmartSdk {

    /** The stand-in writes no SDK trace. */
    public static final boolean DEBUG = false;

    public static Context getContext() {
        return TuyaSdk.getApplication();
    }

    public static SdkEventBus getEventBus() {
        return TuyaSdk.getEventBus();
    }
}
