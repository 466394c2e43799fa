package com.tuya.smart.sdk.api;

import android.content.Context;

/** Stand-in for the Tuya SDK's listener for a lost session (not the vendor's code). */
public interface INeedLoginListener {

    void onNeedLogin(Context context);
}
