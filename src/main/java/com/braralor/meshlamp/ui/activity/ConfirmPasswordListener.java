/*
 * Validates the password typed on the email registration screen and, when it is not empty, starts
 * account registration with TuyaUser, passing the result to RegisterCallback.
 */
package com.braralor.meshlamp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.sdk.TuyaUser;
import com.ws.mesh.asled.R;

public class ConfirmPasswordListener implements View.OnClickListener {
    public final EmailRegisterActivity emailRegisterActivity;

    public ConfirmPasswordListener(EmailRegisterActivity activity) {
        this.emailRegisterActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimming means a field of only spaces counts as empty and gets the reminder toast.
        String password = this.emailRegisterActivity.mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            emailRegisterActivity.showToast(this.emailRegisterActivity.getString(R.string.account_password_empty_reminder));
        } else {
            // The dialog stays up until a callback dismisses it or reStartPage runs.
            this.emailRegisterActivity.showDialog();
            TuyaUser.getUserInstance().registerAccountWithEmail(this.emailRegisterActivity.mCountryCode, this.emailRegisterActivity.mAccount, password,
                    new RegisterCallback(this, password));
        }
    }
}
