/*
 * Base for login models that share post-login setup and logout handling. Subclasses must assign
 * mUserBusiness before logout is called, since logout uses it directly. loginSuccess is the common
 * step that subclass login handlers run to record the new session.
 */
package com.tuya.smart.android.user.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.bean.ResultBean;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.business.UserBusiness;

public abstract class BaseLoginModel extends BaseModel implements ILogin {


    /**
     * Left unset here; each subclass creates it, as LoginWithPhoneModel does in its constructor.
     */
    public UserBusiness mUserBusiness;

    public BaseLoginModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Runs in this order: the timestamp manager is started, the user is persisted, and then the
     * device singleton is obtained without using the returned value.
     */
    public void loginSuccess(User user) {
        TimeStampManager.instance().onCreated();
        TuyaSmartUserManager.getInstance().saveUser(user);
        TuyaSmartDevice.getInstance();
    }

    @Override
    public void logout(final ILogoutCallback callback) {
        mUserBusiness.logout(new Business.ResultListener<ResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ResultBean resultBean, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ResultBean resultBean, String s) {
                // The local user and device state are cleared on any success response, even when
                // resultBean reports failure and the callback then receives an error.
                TuyaSmartUserManager.getInstance().removeUser();
                TuyaSmartDevice.getInstance().onDestroy();
                if (callback != null) {
                    if (resultBean.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }
        });

    }
}
