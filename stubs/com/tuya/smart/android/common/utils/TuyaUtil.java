package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.sdk.TuyaSdk;

/** Stand-in for the Tuya SDK's version and resource helpers (not the vendor's code). */
public class TuyaUtil {

    /** True when the protocol version is at least min; an empty or unreadable version is not. */
    public static boolean checkPvVersion(String version, float min) {
        try {
            return !TextUtils.isEmpty(version) && Float.parseFloat(version) >= min;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean checkHgwVersion(String version, float min) {
        return checkPvVersion(version, min);
    }

    public static boolean checkBvVersion(String version, float min) {
        return checkPvVersion(version, min);
    }

    public static boolean isHgwVersionEquals(String version, String other) {
        return TextUtils.equals(version, other);
    }

    public static boolean hasLatOrLon(String lat, String lon) {
        return !TextUtils.isEmpty(lat) || !TextUtils.isEmpty(lon);
    }

    /** The app's string resource of that name, or the default when it has none. */
    public static String getString(String name, String defaultValue) {
        Context context = TuyaSdk.getApplication();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? defaultValue : context.getString(id);
    }
}
