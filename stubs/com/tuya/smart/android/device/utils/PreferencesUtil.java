/*
 * Keeps ints in one private preferences file via apply.
 */
package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/** Stand-in for the Tuya SDK's preference store (not the vendor's code). */
public class PreferencesUtil {

    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
