package com.tuya.smart.android.common.utils;

import android.util.Log;

/** Stand-in for the Tuya SDK's logger (not the vendor's code): writes to the Android log only. */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void mqtt(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Nothing is sent to a server; the event is logged. */
    public static void logToServer(String type, String msg) {
        Log.i(type, String.valueOf(msg));
    }

    public static boolean getLogStatus() {
        return Log.isLoggable("Tuya", Log.DEBUG);
    }

    /** No local log file is kept. */
    public static void writeLocal() {
    }
}
