/*
 * Resets an account password using a phone SMS code through the Tuya user SDK. It serves two flows
 * selected by the logway extra: find-password (0) and change-password (any other value). The same
 * countdown pattern as registration locks the get-code button, though here onResume starts it only
 * in the find-password flow. After a successful reset, passwordSuccess either signs a signed-out
 * user in with the new password, or wipes local account data and restarts at LauncherActivity. The
 * MeshManager activity registry is shared with other pages for that restart.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.braralor.meshlamp.service.TelinkLightService;
import com.ws.mesh.asled.R;

import java.util.Map;

import unnamed.AnalyticsHelper;
import unnamed.MeshManager;
import unnamed.MeshSessionManager;
import unnamed.StatusBarUtil;
import unnamed.TaskScheduler;

/**
 * 手机验证码修改密码页面
 */
public class PhoneResetPasswordActivity extends BaseActivity {

    private int mWaitTimes = 60;
    private TextView mTvUserAccount;
    private Button mConfirmPassword;
    private EditText mPhoneCode, mEtPassword;
    private Button mGetAuthCode;
    private String mCountryName, mCountryCode, mAccount;
    private RelativeLayout mBackView;
    private ImageView mChangePasswordView;
    private boolean isShowPassword = false;
    private TextView mPageTitle;
    /**
     * Comes from the logway extra and defaults to 0. A value of 0 means find-password, with a
     * countdown on resume and the password hint. Any other value means change-password, with the
     * new-password hint and no countdown on resume.
     */
    private int mPageWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_reset_password);
        StatusBarUtil.setStatusBarColor(this,getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        initView();
        initData();
        initListener();
        // Adds this page to the shared registry under its simple class name, which onDestroy
        // removes again.
        MeshManager.activities.put(PhoneResetPasswordActivity.class.getSimpleName(), this);
    }

    private void initView() {
        mPageTitle = (TextView) findViewById(R.id.page_title);
        mBackView = (RelativeLayout) findViewById(R.id.ll_back_view);
        mTvUserAccount = (TextView) findViewById(R.id.user_register_phone);
        mConfirmPassword = (Button) findViewById(R.id.btn_confirm_password);
        mPhoneCode = (EditText) findViewById(R.id.phone_auth_code);
        mGetAuthCode = (Button) findViewById(R.id.get_code);
        mEtPassword = (EditText) findViewById(R.id.user_set_password);
        mChangePasswordView = (ImageView) findViewById(R.id.show_password_change);

    }

    private void initData() {
        Intent intent = getIntent();
        mPageWay = intent.getIntExtra("logway",0);
        mCountryName = intent.getStringExtra("countryName");
        mCountryCode = intent.getStringExtra("countryCode");
        mAccount = intent.getStringExtra("account");
        mTvUserAccount.setText(mCountryCode + "-" + mAccount);
        if(mPageWay == 0) {
            mPageTitle.setText(getResources().getString(R.string.find_pwd_phonenumber));
        } else {
            mPageTitle.setText(getResources().getString(R.string.change_password));
        }
    }

    private void initListener(){
        // Only the countdown's final step in mWaitAuthCode makes this button clickable again.
        mGetAuthCode.setClickable(false);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGetAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaUser.getUserInstance().getValidateCode(mCountryCode, mAccount, new IValidateCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // A failed send shows the server message and leaves the countdown and
                        // button state unchanged.
                        showToast(error);
                    }

                    @Override
                    public void onSuccess() {
                        mWaitTimes = 60;
                        TaskScheduler.getInstance().schedule(mWaitAuthCode,1000L,0L);
                    }
                });
            }
        });

        mChangePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPassword = !isShowPassword;
                passwordShow();
            }
        });

        mConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String authCode = mPhoneCode.getText().toString().trim();
                final String newPassword = mEtPassword.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // stops here.
                if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(newPassword)) {
                    showToast("帐号或验证码不能为空");
                    return;
                }
                // The trimmed new password is captured in the callback, so passwordSuccess can
                // sign in with the same value.
                TuyaUser.getUserInstance().resetPhonePassword(mCountryCode, mAccount, authCode, newPassword, new IResetPasswordCallback() {
                    @Override
                    public void onSuccess() {
                        passwordSuccess(newPassword);
                    }

                    @Override
                    public void onError(String code, String error) {
                        showToast(error);
                    }
                });
            }
        });
    }

    /**
     * A toast reports the change first. The branch then depends on the SDK login state: a
     * signed-out user is signed in with the new password, and a signed-in user triggers a local
     * wipe and a restart.
     */
    private void passwordSuccess(String password) {
        showToast(getResources().getString(R.string.modify_password_success));
        if (!TuyaUser.getUserInstance().isLogin()) {
            TuyaUser.getUserInstance().loginWithPhonePassword(mCountryCode, mAccount, password, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    // In the find-password flow (0) the page stays open after sign-in. Only the
                    // change-password flow finishes it.
                    if (mPageWay != 0){
                        showToast("成功");
                        finish();
                    }
                }

                @Override
                public void onError(String code, String error) {
                    showToast(code + error);
                }
            });
        } else {
            // The stored account and password are cleared, and the network name is set back to the
            // default. The current mesh is dropped and the local database deleted before the
            // delayed restart.
            showDialog();
            AnalyticsHelper.setAccount("");
            AnalyticsHelper.setPassword("");
            AnalyticsHelper.saveNetworkName("Fulife");
            MeshManager.currentMesh = null;
            deleteDatabase("MeshLamp.db");
            // The restart runs 2000 ms later on MeshManager's handler and first dismisses the
            // dialog shown above.
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    TelinkLightService.Instance().idleMode(false);
                    for (Map.Entry<String, BaseActivity> entry : MeshManager.activities.entrySet()) {
                        // ThirdContentActivity is not finished, although the clear below still
                        // removes its registry entry.
                        if (entry.getKey().equals(ThirdContentActivity.class.getSimpleName())) continue;
                        entry.getValue().finish();
                    }
                    MeshManager.activities.clear();
                    // The session is released only after the service goes idle and the other
                    // activities are finished. LauncherActivity starts before this page finishes.
                    MeshSessionManager.getInstance().release();
                    startActivity(new Intent(PhoneResetPasswordActivity.this, LauncherActivity.class));
                    finish();
                }
            },2000L);
        }
    }


    /**
     * Runs on each toggle and each resume, keeping the icon and the field's input type in step
     * with isShowPassword.
     */
    private void passwordShow(){
        if (isShowPassword) {
            mChangePasswordView.setImageResource(R.drawable.icon_password_visible);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            // With isShowPassword false this applies the masked-password variation.
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mChangePasswordView.setImageResource(R.drawable.icon_password_gone);
        }
    }

    /**
     * Same countdown as on the registration page. From 60 the first run shows 59, and the 61st
     * run, at -1, removes the task and re-enables the button. The else branch keeps the two button
     * updates from both running in one step.
     */
    private Runnable mWaitAuthCode = new Runnable() {
        @Override
        public void run() {
            mWaitTimes--;
            if (mWaitTimes < 0){
                TaskScheduler.getInstance().removeTask(mWaitAuthCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetAuthCode.setTextColor(0XFFFFFFFF);
                        mGetAuthCode.setText(getResources().getString(R.string.get_validate_code));
                        mGetAuthCode.setClickable(true);
                        mGetAuthCode.setBackgroundResource(R.drawable.btn_chamfer_selector);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetAuthCode.setClickable(false);
                        mGetAuthCode.setTextColor(0X99999999);
                        mGetAuthCode.setBackgroundResource(R.drawable.btn_disenable_background);
                        mGetAuthCode.setText("(" + mWaitTimes + getString(R.string.second) + ")");
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no queued run updates this page's views after it is destroyed.
        TaskScheduler.getInstance().removeTask(mWaitAuthCode);
        MeshManager.removeActivity(PhoneResetPasswordActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the find-password flow restarts the countdown on resume. Both flows set their own
        // hint, then reapply the visibility state.
        if(mPageWay ==0) {
            TaskScheduler.getInstance().schedule(mWaitAuthCode, 1000L, 0L);
            mEtPassword.setHint(getString(R.string.password));
        } else {
            mEtPassword.setHint(getString(R.string.new_password));
        }
        passwordShow();
    }
}
