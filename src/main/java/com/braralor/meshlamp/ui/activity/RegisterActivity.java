/*
 * Collects an email address or phone number, plus a country code picked in CountryActivity, and
 * sends the user into registration or password recovery depending on the "logway" extra read in
 * onCreate. onCreate binds the views in initView before initListener and initData use those
 * fields. The next-step handler checks the account format. Email accounts go to the email reset or
 * email register screens. Phone accounts always request a validation code first and branch only on
 * success. The activity registers itself in MeshManager.activities under its simple name and
 * removes that entry in onDestroy, which lets ResetEmailPasswordActivity finish it after a reset.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.sdk.TuyaUser;
import com.ws.mesh.asled.R;

import unnamed.MeshManager;
import unnamed.StatusBarUtil;

public class RegisterActivity extends BaseActivity {
    private RelativeLayout mChoseCountry;
    private Button mNextStep;

    /**
     * Passed to the SDK calls as it stands until a country is chosen; mTvCountryCode is only
     * filled in after a selection in onActivityResult.
     */
    private String mCountryCode = "86";
    private String mCountryName = "\u4e2d\u56fd";
    private static final int REQUEST_CODE = 0x0000006F;
    private EditText mEtRegisterAccount;
    private TextView mTvCountryCode;
    /**
     * Comes from the caller's "logway" extra, defaulting to 0. The title and email branches test
     * for exactly 1, while the phone success branch treats every non-zero value as a reset.
     */
    private int mLoginWay ;
    private TextView mTvPageTitle;
    private RelativeLayout mBackView;

    private void initData(){
        mTvPageTitle = findViewById(R.id.page_title);
        if(mLoginWay == 1){
            mTvPageTitle.setText(getResources().getString(R.string.find_pwd));
        }else{
            mTvPageTitle.setText(getResources().getString(R.string.ty_login_register));
        }
    }

    private void initListener(){
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        mChoseCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, CountryActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that input made only of spaces is caught by the empty check below.
                final String account = mEtRegisterAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToast(getResources().getString(R.string.account_password_empty_reminder));
                    return;
                }
                // Anything ValidatorUtil does not accept as an email goes to the phone branch
                // below.
                if (ValidatorUtil.isEmail(account)){
                    // Only an exact 1 requests an email code for recovery. With mLoginWay 0 or 2,
                    // an email goes straight to EmailRegisterActivity with no SDK call.
                    if(mLoginWay == 1){
                        //重置密码
                        TuyaUser.getUserInstance().getEmailValidateCode(mCountryCode,account,new IValidateCallback() {
                            @Override
                            public void onSuccess() {
                                //跳转到邮箱密码重置界面
                                Intent intent = new Intent(RegisterActivity.this,ResetEmailPasswordActivity.class);
                                // logway 0 makes ResetEmailPasswordActivity show its find-password
                                // title and start its countdown in onResume, matching the code
                                // that was just requested here.
                                intent.putExtra("logway",0);
                                intent.putExtra("account",account);
                                intent.putExtra("countryCode",mCountryCode);
                                intent.putExtra("countryName",mCountryName);
                                startActivity(intent);
                            }

                            @Override
                            public void onError(String code, String error) {
                                showToast(error);
                            }
                        });
                    }else{
                        //注册
                        Intent intent = new Intent(RegisterActivity.this,EmailRegisterActivity.class);
                        intent.putExtra("account",account);
                        intent.putExtra("countryCode",mCountryCode);
                        intent.putExtra("countryName",mCountryName);
                        startActivity(intent);
                    }
                }else{
                    //手机
                    TuyaUser.getUserInstance().getValidateCode(mCountryCode,account,new IValidateCallback() {
                        @Override
                        public void onSuccess() {
                            // Example: mLoginWay 1 skips this and opens
                            // PhoneResetPasswordActivity, and so would any other non-zero value.
                            if(mLoginWay == 0){
                                //注册 添加手机验证码界面显示
                                Intent intent = new Intent(RegisterActivity.this,PhoneAuthCodeActivity.class);
                                intent.putExtra("logway",mLoginWay);
                                intent.putExtra("account",account);
                                intent.putExtra("countryCode",mCountryCode);
                                intent.putExtra("countryName",mCountryName);
                                startActivity(intent);
                            }else{
                                //跳转到手机重置密码界面
                                Intent intent = new Intent(RegisterActivity.this, PhoneResetPasswordActivity.class);
                                intent.putExtra("logway",0);
                                intent.putExtra("account",account);
                                intent.putExtra("countryCode",mCountryCode);
                                intent.putExtra("countryName",mCountryName);
                                startActivity(intent);
                            }

                        }

                        @Override
                        public void onError(String code, String error) {
                            // Code and message are joined with no separator, unlike the email
                            // branch, which shows only the message.
                            showToast(code + error);
                        }
                    });
                }
            }
        });
    }

    private void initView(){
        mChoseCountry = findViewById(R.id.chose_country_or_area);
        mNextStep = findViewById(R.id.register_next_step);
        mEtRegisterAccount = findViewById(R.id.register_user_account);
        mTvCountryCode = findViewById(R.id.country_name_code);
        mBackView = findViewById(R.id.ll_back_view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 10 from CountryActivity counts as a selection; cancelling or any
        // other code keeps the previous country.
        if (requestCode == REQUEST_CODE && resultCode == 10){
            Bundle bundle = data.getExtras();
            final String referName = bundle.getString("countryName");
            final String referNumber = bundle.getString("countryNumber");

            // Example: a selection of "+86" becomes "86" once the plus is removed and the result
            // trimmed. The label then reads the country name followed by " +86".
            mCountryCode = referNumber.replace("+","");
            mCountryCode = mCountryCode.trim();
            mCountryName = referName;

            // The label update is posted through MeshManager.handler rather than set directly
            // here.
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    mTvCountryCode.setText(String.format("%s +%s",mCountryName,mCountryCode));
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StatusBarUtil.setStatusBarColor(this,this.getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        // Must be read before initData, which picks the page title from it.
        mLoginWay = getIntent().getIntExtra("logway",0);
        initView();
        initListener();
        initData();
        MeshManager.activities.put(RegisterActivity.class.getSimpleName(),this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the entry that onCreate put into MeshManager.activities.
        MeshManager.removeActivity(RegisterActivity.class.getSimpleName());
    }
}
