// Stand-in for the Tuya SDK's base entry point (not the vendor's code): its context is the one TuyaSdk.init got.
package com.tuya.smart.android.base;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

public class TuyaSmartSdk {

    public static Context getContext() {
        return TuyaSdk.getApplication();
    }
}
