/*
 * Finishes sign-in after a registration when the user was not yet logged in. On error it shows the
 * code followed by the message and dismisses the dialog. On success it stores a local UserAccount
 * for the registered email with mesh name "Fulife" and reloads MeshManager.meshes from the
 * database, then lets the registration screen select that mesh and restart at MainActivity.
 */
package com.braralor.meshlamp.ui.activity;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;

import unnamed.DatabaseHelper;
import unnamed.MeshManager;
import unnamed.UserAccount;
import unnamed.UserAccountManager;

public class LoginCallback implements ILoginCallback {
    public final RegisterCallback registerCallback;

    public LoginCallback(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    @Override
    public void onError(String code, String error) {
        this.registerCallback.confirmPasswordListener.emailRegisterActivity.showToast(code + error);
        this.registerCallback.confirmPasswordListener.emailRegisterActivity.dismiss();
    }

    @Override
    public void onSuccess(User user) {
        UserAccount userAccount = new UserAccount();
        userAccount.account = this.registerCallback.confirmPasswordListener.emailRegisterActivity.mAccount;
        userAccount.password = this.registerCallback.password;
        userAccount.countryName = this.registerCallback.confirmPasswordListener.emailRegisterActivity.mCountryName;
        userAccount.countryCode = this.registerCallback.confirmPasswordListener.emailRegisterActivity.mCountryCode;
        userAccount.token = "";
        // The token is left empty and the mesh table id is looked up by account.
        userAccount.meshTable = DatabaseHelper.getInstance().getMeshId(this.registerCallback.confirmPasswordListener.emailRegisterActivity.mAccount);
        userAccount.nickName = user.getNickName();
        userAccount.meshName = "Fulife";
        UserAccountManager.getInstance().insertMesh(userAccount);
        // Reloading has to come before initDefault, which looks up "Fulife" in this map.
        MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
        this.registerCallback.confirmPasswordListener.emailRegisterActivity.initDefault();
        this.registerCallback.confirmPasswordListener.emailRegisterActivity.reStartPage();
    }
}
