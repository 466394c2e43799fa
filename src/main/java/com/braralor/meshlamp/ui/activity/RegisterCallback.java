/*
 * Receives the result of the email registration started by ConfirmPasswordListener and keeps the
 * typed password for the next step. On success it shows the dialog and records the account for
 * analytics. If TuyaUser is not logged in, it logs in with the same credentials and passes control
 * to LoginCallback; otherwise it saves the account and restarts the app itself, in the same order
 * LoginCallback uses. On error it shows the code and message and hides the dialog.
 */
package com.braralor.meshlamp.ui.activity;

import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

import unnamed.AnalyticsHelper;
import unnamed.DatabaseHelper;
import unnamed.MeshManager;
import unnamed.UserAccount;
import unnamed.UserAccountManager;

public class RegisterCallback implements IRegisterCallback {
    /**
     * Held so that LoginCallback and the logged-in branch store the same password that was
     * registered.
     */
    public final String password;
    public final ConfirmPasswordListener confirmPasswordListener;

    public RegisterCallback(ConfirmPasswordListener confirmListener, String password) {
        this.confirmPasswordListener = confirmListener;
        this.password = password;
    }

    @Override
    public void onSuccess(User user) {
        this.confirmPasswordListener.emailRegisterActivity.showDialog();
        AnalyticsHelper.setAccount(this.confirmPasswordListener.emailRegisterActivity.mAccount);
        if (!TuyaUser.getUserInstance().isLogin()) {
            TuyaUser.getUserInstance().loginWithEmail(this.confirmPasswordListener.emailRegisterActivity.mCountryCode,
                    this.confirmPasswordListener.emailRegisterActivity.mAccount,
                    this.password,
                    new LoginCallback(this));
        } else {
            // Mirrors LoginCallback.onSuccess: saving the account and reloading meshes must happen
            // before initDefault, which reads the "Fulife" entry.
            UserAccount userAccount = new UserAccount();
            userAccount.account = this.confirmPasswordListener.emailRegisterActivity.mAccount;
            userAccount.password = this.password;
            userAccount.countryName = this.confirmPasswordListener.emailRegisterActivity.mCountryName;
            userAccount.countryCode = this.confirmPasswordListener.emailRegisterActivity.mCountryCode;
            userAccount.token = "";
            userAccount.meshTable = DatabaseHelper.getInstance().getMeshId(this.confirmPasswordListener.emailRegisterActivity.mAccount);
            userAccount.nickName = user.getNickName();
            userAccount.meshName = "Fulife";
            UserAccountManager.getInstance().insertMesh(userAccount);
            MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
            this.confirmPasswordListener.emailRegisterActivity.initDefault();
            this.confirmPasswordListener.emailRegisterActivity.reStartPage();
        }
    }

    @Override
    public void onError(String code, String error) {
        // The code and the message are joined without a separator.
        this.confirmPasswordListener.emailRegisterActivity.showToast(code + error);
        this.confirmPasswordListener.emailRegisterActivity.dismiss();
    }
}
