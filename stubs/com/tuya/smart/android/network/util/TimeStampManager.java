package com.tuya.smart.android.network.util;

/** Stand-in for the Tuya SDK's server clock (not the vendor's code): the stand-in cloud runs on the local clock. */
public class TimeStampManager {

    private static final TimeStampManager instance = new TimeStampManager();

    public static TimeStampManager instance() {
        return instance;
    }

    /** Nothing to synchronise with. */
    public void onCreated() {
    }

    /** Seconds. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
