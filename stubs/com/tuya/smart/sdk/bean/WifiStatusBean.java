package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's Wi-Fi module state of a sub-device (not the vendor's code); only gateways have one. */
public class WifiStatusBean {

    private boolean isOnline;

    public WifiStatusBean(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean getIsOnline() {
        return isOnline;
    }
}
