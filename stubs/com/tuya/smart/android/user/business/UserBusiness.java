/*
 * These requests work only on the in-memory TuyaCloud and never reach the network. The Tuya SDK
 * instead sends them to its cloud servers.
 */
package com.tuya.smart.android.user.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.bean.ResultBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaCloud;

/**
 * Stand-in for the Tuya SDK's account requests (not the vendor's code): the nickname, logout and the phone code login
 * act on the cloud stand-in's accounts; code checks, mobile binding and third-party logins are not offered by it.
 */
public class UserBusiness extends Business {

    public void reNickName(final String nickName, ResultListener<Boolean> listener) {
        request("reNickName", () -> {
            signedIn().nickName = nickName;
            return true;
        }, listener);
    }

    public void logout(ResultListener<ResultBean> listener) {
        request("logout", () -> {
            TuyaCloud.session = null;
            return new ResultBean(true);
        }, listener);
    }

    public void getValidateCode(String countryCode, String phone, ResultListener<Boolean> listener) {
        request("getValidateCode", () -> {
            TuyaCloud.sendCode(countryCode, phone);
            return true;
        }, listener);
    }

    public void checkPhoneCode(String countryCode, String phone, String code, ResultListener<Boolean> listener) {
        // This check always fails with API_NOT_SUPPORTED, even for a code sent by getValidateCode.
        request("checkPhoneCode", null, listener);
    }

    public void loginWithPhone(String countryCode, String phone, String code, ResultListener<User> listener) {
        request("loginWithPhone", () -> TuyaCloud.loginWithCode(countryCode, phone, code), listener);
    }

    public void bindMobile(String countryCode, String phone, String code, ResultListener<Boolean> listener) {
        request("bindMobile", null, listener);
    }

    public void sendBindValidateCode(String countryCode, String phone, ResultListener<Boolean> listener) {
        request("sendBindValidateCode", null, listener);
    }

    public void loginWithTwitter(String code, String key, String secret, ResultListener<User> listener) {
        request("loginWithTwitter", null, listener);
    }

    public void loginWithFaceBook(String code, String token, ResultListener<User> listener) {
        request("loginWithFaceBook", null, listener);
    }

    public void loginWithQQ(String code, String token, String expireTime, ResultListener<User> listener) {
        request("loginWithQQ", null, listener);
    }

    public void loginWithWX(String code, String token, ResultListener<User> listener) {
        request("loginWithWX", null, listener);
    }
}
