package com.tuya.smart.android.device.enums;

/** Stand-in for the Tuya SDK's Wi-Fi security kinds (not the vendor's code). */
public enum WifiSecurityEnum {
    NONE, WEP, WPA, WPA2
}
