package com.tuya.smart.android.user;

import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.model.IUser;
import com.tuya.smart.sdk.TuyaCloud;

/**
 * Stand-in for the Tuya SDK's user store (not the vendor's code). The one stored user is the cloud stand-in's
 * signed-in account, as TuyaUser sees it too: saving writes the profile back to that account.
 */
public class TuyaSmartUserManager implements IUser {

    private static final TuyaSmartUserManager instance = new TuyaSmartUserManager();

    public static TuyaSmartUserManager getInstance() {
        return instance;
    }

    @Override
    public void setStorageHandler(IUserStorage storageHandler) {
    }

    @Override
    public boolean isLogin() {
        synchronized (TuyaCloud.class) {
            return TuyaCloud.session != null;
        }
    }

    @Override
    public User getUser() {
        synchronized (TuyaCloud.class) {
            TuyaCloud.Account account = TuyaCloud.session;
            return account == null ? null : new User(account.nickName, account.headPic, account.uid);
        }
    }

    @Override
    public String getSession() {
        synchronized (TuyaCloud.class) {
            return TuyaCloud.session == null ? null : TuyaCloud.session.uid;
        }
    }

    /** False when nobody is signed in. */
    @Override
    public boolean saveUser(User user) {
        synchronized (TuyaCloud.class) {
            if (TuyaCloud.session == null) {
                return false;
            }
            TuyaCloud.session.nickName = user.getNickName();
            TuyaCloud.session.headPic = user.getHeadPic();
            return true;
        }
    }

    @Override
    public boolean removeUser() {
        synchronized (TuyaCloud.class) {
            TuyaCloud.session = null;
            return true;
        }
    }
}
