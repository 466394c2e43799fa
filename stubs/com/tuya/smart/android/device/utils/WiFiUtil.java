/*
 * Strips every double quote from the SSID; a null manager, info or SSID also yields "".
 */
package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Stand-in for the Tuya SDK's Wi-Fi helpers (not the vendor's code): reads Android's WifiManager; "" when not connected. */
public class WiFiUtil {

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiOpen(WifiManager manager) {
        return manager != null && manager.isWifiEnabled();
    }

    public static String getSSID(WifiManager manager) {
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    public static String getCurrentSSID(Context context) {
        return getSSID(getWifiManager(context));
    }
}
