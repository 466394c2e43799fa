package com.tuya.smart.android.user.model;

import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;

/** Stand-in for the Tuya SDK's phone login model interface (not the vendor's code). */
public interface ILoginWithPhoneModel {

    void checPhonekCode(String countryCode, String phone, String code, ICheckAccountCallback callback);

    void login(String countryCode, String phone, String code, ILoginCallback callback);

    void getValidateCode(String countryCode, String phone, IValidateCallback callback);
}
