/*
 * Contract for the current-user store: pluggable storage, login state, the cached user, its
 * session, and saving and removing it.
 */
package com.tuya.smart.android.user.model;

import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

public interface IUser {

    void setStorageHandler(IUserStorage storageHandler);

    boolean isLogin();

    User getUser();

    String getSession();

    boolean saveUser(User user);

    boolean removeUser();

}
