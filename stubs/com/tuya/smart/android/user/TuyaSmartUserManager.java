// Stand-in for the Tuya SDK's stored user (not the vendor's code): the signed-in account of TuyaCloud.
package com.tuya.smart.android.user;

import com.tuya.smart.sdk.TuyaCloud;

public class TuyaSmartUserManager {

    private static final TuyaSmartUserManager instance = new TuyaSmartUserManager();

    public static TuyaSmartUserManager getInstance() {
        return instance;
    }

    /** The signed-in account's uid, or null when logged out. */
    public String getSession() {
        synchronized (TuyaCloud.class) {
            return TuyaCloud.session == null ? null : TuyaCloud.session.uid;
        }
    }
}
