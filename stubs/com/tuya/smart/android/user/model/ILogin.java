package com.tuya.smart.android.user.model;

import com.tuya.smart.android.user.api.ILogoutCallback;

/** Stand-in for the Tuya SDK's login model interface (not the vendor's code). */
public interface ILogin {

    void logout(ILogoutCallback callback);
}
