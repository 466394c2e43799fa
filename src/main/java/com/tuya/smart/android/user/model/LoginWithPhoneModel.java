/*
 * Phone-based login model that validates phone numbers and verification codes locally, then hands
 * each action to the UserBusiness created in the constructor. Covered actions are code checks,
 * login, code requests, phone binding, third-party sign-in and renaming. Every server call follows
 * one shape: failures forward the response's error code and message to the optional callback.
 * Successful logins run loginSuccess before the callback sees the user. A local validation failure
 * is reported at once, and no request is sent.
 */
package com.tuya.smart.android.user.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.business.UserBusiness;
import com.tuya.smart.sdk.TuyaUser;

public class LoginWithPhoneModel extends BaseLoginModel implements ILoginWithPhoneModel {

    /**
     * Error code placed in a Result when checkPhone rejects a number.
     */
    public static final String WHAT_PHONENUMBER_ERROR = "WHAT_PHONENUMBER_ERROR";

    /**
     * Error code placed in a Result when checkCode rejects a verification code.
     */
    public static final String WHAT_CODE_ERROR = "WHAT_CODE_ERROR";

    public LoginWithPhoneModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Sets the field that the base class's logout relies on.
        mUserBusiness  = new UserBusiness();
    }

    @Override
    public void checPhonekCode(String countryCode, String phone, String code, final ICheckAccountCallback callback) {
        mUserBusiness.checkPhoneCode(countryCode, phone, code, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean isSuccess, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean isSuccess, String s) {
                if (callback != null) {
                    if (isSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Only country code "86" gets a length check. With "86", "1380013800" (10 digits) fails, while
     * with "1", "5551234" passes because any non-empty number is accepted. countryCode must be
     * non-null, since equals is called on it.
     */
    public Result checkPhone(String countryCode, String phone) {
        // An empty or null phone is rejected before countryCode is read.
        if (TextUtils.isEmpty(phone)) {
            return new Result(WHAT_PHONENUMBER_ERROR, TuyaUtil.getString("phone_number_is_not_correct", "Incorrect phone number"));
        } else if (countryCode.equals("86") && phone.length() < 11) {
            return new Result(WHAT_PHONENUMBER_ERROR, TuyaUtil.getString("phone_number_is_not_correct", "Incorrect phone number"));
        } else {
            return new Result();
        }
    }

    /**
     * Accepts any non-empty, all-digit string with no length limit: "0042" passes, while "12a4"
     * and "" fail.
     */
    public Result checkCode(String code) {
        if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
            return new Result(WHAT_CODE_ERROR, TuyaUtil.getString("verification_code_is_not_correct", "Incorrect verification code"));
        } else {
            return new Result();
        }
    }

    @Override
    public void login(String countryCode, final String account, String pwd, final ILoginCallback callback) {
        // The phone is checked before the code, so when both are bad the caller hears only
        // WHAT_PHONENUMBER_ERROR.
        Result result = checkPhone(countryCode, account);
        if (!result.isSuccess()) {
            if (callback != null) {
                callback.onError(result.getErrorCode(), result.getError());
            }
            return;
        }
        result = checkCode(pwd);
        if (!result.isSuccess()) {
            if (callback != null) {
                callback.onError(result.getErrorCode(), result.getError());
            }
            return;
        }

        mUserBusiness.loginWithPhone(countryCode, account, pwd, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User user, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User user, String s) {
                // loginSuccess runs before the callback, so the user is already saved when the
                // caller is notified.
                loginSuccess(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    @Override
    public void getValidateCode(final String countryCode, final String phone, final IValidateCallback callback) {
        Result result = checkPhone(countryCode, phone);
        if (!result.isSuccess()) {
            if (callback != null) {
                callback.onError(result.getErrorCode(), result.getError());
            }
            return;
        }

        mUserBusiness.getValidateCode(countryCode, phone, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean isSucess, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean isSuccess, String s) {
                if (callback != null) {
                    // As in checPhonekCode, a false Boolean in a success response becomes an
                    // error.
                    if (isSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * No local checks run first, and onSuccess follows any success response.
     */
    public void bindMobile(String countryCode, String phone, String code, final IControlCallback callback) {
        mUserBusiness.bindMobile(countryCode, phone, code, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean isSuccess, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean isSuccess, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The third-party sign-in methods pass their tokens straight through with no local checks and
     * finish like login: loginSuccess first, then the callback.
     */
    public void loginByTwitter(String code, String key, String secret, final ILoginCallback callback) {
        mUserBusiness.loginWithTwitter(code, key, secret, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User user, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User user, String s) {
                loginSuccess(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    public void loginByFacebook(String code, String token, final ILoginCallback callback) {
        mUserBusiness.loginWithFaceBook(code, token, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User user, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User user, String s) {
                loginSuccess(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    /**
     * expire_time is forwarded as a string without being parsed.
     */
    public void loginByQQ(String code, String token, String expire_time, final ILoginCallback callback) {
        mUserBusiness.loginWithQQ(code, token, expire_time, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User user, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User user, String s) {
                loginSuccess(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    public void loginByWechat(String code, String token, final ILoginCallback callback) {
        mUserBusiness.loginWithWX(code, token, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User user, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User user, String s) {
                loginSuccess(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    /**
     * No local check is made on the new name before it is sent.
     */
    public void reNickName(final String nickName, final IReNickNameCallback callback) {
        mUserBusiness.reNickName(nickName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean delete, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean delete, String s) {
                // Takes the in-memory user from the shared instance; the new name comes from the
                // argument, not the server response, and is saved even when no callback is given.
                User user = TuyaUser.getUserInstance().getUser();
                user.setNickName(nickName);
                TuyaUser.getUserInstance().saveUser(user);
                if (callback == null) {
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mUserBusiness != null) {
            mUserBusiness.cancelAll();
        }

    }

    /**
     * Like bindMobile, runs no local checks and calls onSuccess on any success response.
     */
    public void sendBindVerifyCode(String countryCode, String phone, final IControlCallback callback) {
        mUserBusiness.sendBindValidateCode(countryCode, phone, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean isSuccess, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean isSuccess, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
