/*
 * Lets the user set a new password for an email account using a code from TuyaUser, with a 60-step
 * countdown that locks the get-code button between requests. initData copies the account and
 * country extras passed by RegisterActivity. The click handlers read those fields later when
 * calling getEmailValidateCode and resetEmailPassword, so onCreate runs initData before
 * initListener. The countdown is the shared mWaitAuthCode runnable with its mWaitTimes counter:
 * onResume or a successful code request schedules it on TaskScheduler, each run redraws the button
 * on the UI thread, and onDestroy removes it. On a successful reset, passwordSuccess records the
 * account details in AnalyticsHelper. After one second it finishes the other activities in
 * MeshManager.activities and opens LoginActivity.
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

import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.sdk.TuyaUser;
import com.ws.mesh.asled.R;

import java.util.Map;

import unnamed.AnalyticsHelper;
import unnamed.MeshManager;
import unnamed.StatusBarUtil;
import unnamed.TaskScheduler;

public class ResetEmailPasswordActivity extends BaseActivity {
    private TextView mTvUserAccount;
    private Button mConfirmPassword;
    private EditText mPhoneCode;
    private Button mGetAuthCode;
    private EditText mEtPassword;
    private ImageView mChangePasswordView;

    /**
     * Toggled by the eye icon. It starts false, so the first passwordShow call in onResume masks
     * the field.
     */
    private boolean isShowPassword = false;
    /**
     * 0 is the find-password mode, which uses the find_pwd_email title and starts the countdown in
     * onResume because the previous screen already requested the code. Other values show the
     * modify-password title and start no countdown automatically.
     */
    private int mPageWay;
    private String mCountryName;
    private String mCountryCode;
    private String mAccount;
    private String mPassword;
    private RelativeLayout mBackView;
    private TextView mPageTitle;

    private void initData(){
        mPageWay = getIntent().getIntExtra("logway",0);
        mCountryName = getIntent().getStringExtra("countryName");
        mCountryCode = getIntent().getStringExtra("countryCode");
        mAccount = getIntent().getStringExtra("account");
        // Shown as the country code and account joined by a dash, for example "86-" followed by
        // the account.
        mTvUserAccount.setText(mCountryCode + "-" + mAccount);
        // Starts with the disabled background; only the countdown's final run switches it to
        // btn_chamfer_selector.
        mGetAuthCode.setBackgroundResource(R.drawable.btn_disenable_background);

        if (mPageWay == 0){
            mPageTitle.setText(getResources().getString(R.string.find_pwd_email));
        }else{
            mPageTitle.setText(getResources().getString(R.string.ty_login_modify_password));
        }
    }


    private void initListener(){
        mGetAuthCode.setClickable(false);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetEmailPasswordActivity.this.finish();
            }
        });

        mGetAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TuyaUser.getUserInstance().getEmailValidateCode(mCountryCode,mAccount,new IValidateCallback() {
                    @Override
                    public void onSuccess() {
                        //验证码成功获取，进入获取验证码界面开始，或者再次接收验证码后的，重新计时
                        mWaitTimes=60;
                        // The counter is reset to 60 before scheduling, so after a repeated
                        // successful request the display starts again from 59.
                        TaskScheduler.getInstance().schedule(mWaitAuthCode,1000,0);
                    }

                    @Override
                    public void onError(String code, String error) {
                        // Shows code and message joined together and leaves the button state as it
                        // is.
                        showToast(code + error);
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
                final String accountPassword = mEtPassword.getText().toString().trim();

                // If either field is empty after trimming, the handler stops here with a fixed
                // toast and makes no SDK call.
                if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(accountPassword))
                    showToast("帐号或验证码不能为空");
                else{
                    // The trimmed text is sent, so leading or trailing spaces typed into the
                    // password field are not part of the new password.
                    TuyaUser.getUserInstance().resetEmailPassword(mCountryCode, mAccount, authCode, accountPassword, new IResetPasswordCallback() {
                        @Override
                        public void onSuccess() {
                            //密码重置成功
                            passwordSuccess(accountPassword);
                            // This toast follows the localized one that passwordSuccess shows, so
                            // two toasts are queued.
                            showToast("Success");
                        }

                        @Override
                        public void onError(String code, String error) {
                            //密码重置失败
                            showToast(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Each run lowers mWaitTimes by one and redraws the button. Example starting from 60: the
     * first run shows 59, the run that reaches 0 still shows 0, and the next run drops it to -1,
     * removes this task and re-enables the button, which makes 61 runs in all.
     */
    private Runnable mWaitAuthCode = new Runnable() {
        @Override
        public void run() {
            mWaitTimes --;
            if (mWaitTimes < 0){
                TaskScheduler.getInstance().removeTask(mWaitAuthCode);
                // View changes are wrapped in runOnUiThread so they run on the main thread,
                // whatever thread TaskScheduler uses for this runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetAuthCode.setTextColor(0xffffffff);
                        mGetAuthCode.setText(getResources().getString(R.string.get_validate_code));
                        mGetAuthCode.setClickable(true);
                        mGetAuthCode.setBackgroundResource(R.drawable.btn_chamfer_selector);
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetAuthCode.setClickable(false);
                        mGetAuthCode.setTextColor(0x99999999);
                        mGetAuthCode.setBackgroundResource(R.drawable.btn_disenable_background);
                        // Reads mWaitTimes when the posted block executes, not when it was posted.
                        mGetAuthCode.setText("(" + mWaitTimes + " +"+getString(R.string.second)+" )");
                    }
                });
            }
        }
    };
    /**
     * Shared between the get-code handler, which resets it to 60, and mWaitAuthCode, which counts
     * it down. Its initial 60 drives the countdown that onResume starts.
     */
    private int mWaitTimes = 60;

    private void initView(){
        mPageTitle = findViewById(R.id.page_title);
        mBackView = findViewById(R.id.ll_back_view);
        mTvUserAccount = findViewById(R.id.user_register_phone);
        mConfirmPassword = findViewById(R.id.btn_confirm_password);
        mPhoneCode = findViewById(R.id.phone_auth_code);
        mGetAuthCode = findViewById(R.id.get_code);
        mEtPassword = findViewById(R.id.user_set_password);
        mChangePasswordView = findViewById(R.id.show_password_change);
    }

    /**
     * When isShowPassword is true, the field uses the visible-password type and the visible icon;
     * when false, it uses the masked password type and the gone icon.
     */
    private void passwordShow(){
        if (isShowPassword){
            mChangePasswordView.setImageResource(R.drawable.icon_password_visible);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mChangePasswordView.setImageResource(R.drawable.icon_password_gone);
        }
    }

    /**
     * Records the country code, name and account in AnalyticsHelper before the screens are closed.
     */
    private void passwordSuccess(String password) {
        AnalyticsHelper.setUserId("");
        AnalyticsHelper.setCountryCode(mCountryCode);
        AnalyticsHelper.setCountryName(mCountryName);
        AnalyticsHelper.setAccount(mAccount);

        showToast(getResources().getString(R.string.modify_password_success));

        // After 1000 ms, finishes every registered activity except this one and empties the
        // registry. It then starts LoginActivity and finishes this activity only after that
        // startActivity call.
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String,BaseActivity> activityEntry: MeshManager.activities.entrySet()) {
                    // This activity is skipped because it still has to start LoginActivity below
                    // before finishing itself.
                    if (!activityEntry.getKey().equals(ResetEmailPasswordActivity.class.getSimpleName())){
                        activityEntry.getValue().finish();
                    }
                }
                MeshManager.activities.clear();
                Intent loginIntent = new Intent(ResetEmailPasswordActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                ResetEmailPasswordActivity.this.finish();
            }
        },1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_email_password);
        StatusBarUtil.setStatusBarColor(this,getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        initView();
        // initData fills mCountryCode and mAccount, which the listeners set up next pass to the
        // SDK.
        initData();
        initListener();
        MeshManager.activities.put(ResetEmailPasswordActivity.class.getSimpleName(),this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MeshManager.removeActivity(ResetEmailPasswordActivity.class.getSimpleName());
        // Removing the countdown stops later runs from updating this activity's views after it is
        // destroyed.
        TaskScheduler.getInstance().removeTask(mWaitAuthCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume in mode 0 schedules the countdown from the current mWaitTimes; on the first
        // resume that value is 60.
        if (mPageWay == 0)
            TaskScheduler.getInstance().schedule(mWaitAuthCode,1000,0);
        // Reapplies the input type and icon that match the current isShowPassword value.
        passwordShow();
    }
}
