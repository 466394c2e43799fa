package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.model.AvatarUploadModel;
import com.tuya.smart.android.user.model.LoginWithPhoneModel;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;

import java.io.File;

/** Stand-in for the Tuya SDK's account front (not the vendor's code): accounts live in TuyaCloud. */
public class TuyaUser {

    private static final TuyaUser instance = new TuyaUser();

    public static TuyaUser getUserInstance() {
        return instance;
    }

    public static ITuyaDeviceListManager getDeviceInstance() {
        return TuyaSmartDevice.getInstance();
    }

    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        TuyaCloud.call(() -> TuyaCloud.login(countryCode, email, password), callback::onSuccess, callback::onError);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
        TuyaCloud.call(() -> TuyaCloud.login(countryCode, phone, password), callback::onSuccess, callback::onError);
    }

    /** Sends a code to a phone number (the app also passes e-mail addresses here). */
    public void getValidateCode(String countryCode, String account, IValidateCallback callback) {
        TuyaCloud.run(() -> TuyaCloud.sendCode(countryCode, account), callback::onSuccess, callback::onError);
    }

    public void getEmailValidateCode(String countryCode, String email, IValidateCallback callback) {
        TuyaCloud.run(() -> TuyaCloud.sendCode(countryCode, email), callback::onSuccess, callback::onError);
    }

    public void registerAccountWithEmail(String countryCode, String email, String password, IRegisterCallback callback) {
        TuyaCloud.call(() -> TuyaCloud.register(countryCode, email, password, null), callback::onSuccess,
                callback::onError);
    }

    public void registerAccountWithPhone(String countryCode, String phone, String password, String code,
                                         IRegisterCallback callback) {
        TuyaCloud.call(() -> TuyaCloud.register(countryCode, phone, password, code), callback::onSuccess,
                callback::onError);
    }

    public void resetPhonePassword(String countryCode, String phone, String code, String newPassword,
                                   IResetPasswordCallback callback) {
        TuyaCloud.run(() -> TuyaCloud.resetPassword(countryCode, phone, code, newPassword), callback::onSuccess,
                callback::onError);
    }

    public void resetEmailPassword(String countryCode, String email, String code, String newPassword,
                                   IResetPasswordCallback callback) {
        TuyaCloud.run(() -> TuyaCloud.resetPassword(countryCode, email, code, newPassword), callback::onSuccess,
                callback::onError);
    }

    public boolean isLogin() {
        synchronized (TuyaCloud.class) {
            return TuyaCloud.session != null;
        }
    }

    /** A copy of the signed-in account's profile, or null when logged out. */
    public User getUser() {
        synchronized (TuyaCloud.class) {
            return TuyaCloud.session == null ? null : TuyaCloud.user(TuyaCloud.session);
        }
    }

    /** Writes the profile back to the signed-in account (the one stored user, see TuyaSmartUserManager). */
    public boolean saveUser(User user) {
        return TuyaSmartUserManager.getInstance().saveUser(user);
    }

    /** Handed to the SDK's login model: it ends the session and shuts the device internals down. */
    public void logout(ILogoutCallback callback) {
        new LoginWithPhoneModel(TuyaSdk.getApplication(), null).logout(callback);
    }

    public void reRickName(String nickName, IReNickNameCallback callback) {
        new LoginWithPhoneModel(TuyaSdk.getApplication(), null).reNickName(nickName, callback);
    }

    /** Uploaded by the SDK's model to the stand-in storage; the head picture becomes the stored copy's path. */
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        new AvatarUploadModel(TuyaSdk.getApplication(), null).upload(file.getName(), file, callback);
    }
}
