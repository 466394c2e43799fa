/*
 * Registers a new phone account through the Tuya user SDK, using an SMS code and a password the
 * user enters. The country and account come from the launching intent. The get-code button sends a
 * code, and a shared counter mWaitTimes drives a resend countdown on the button. After a
 * successful registration, passwordSuccess stores a local UserAccount, reloads the mesh map and
 * adds the default mesh. It then finishes the other activities in the MeshManager registry and
 * opens MainActivity.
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

import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.braralor.meshlamp.model.Mesh;
import com.ws.mesh.asled.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsHelper;
import unnamed.DatabaseHelper;
import unnamed.LampJsonUtils;
import unnamed.MeshManager;
import unnamed.StatusBarUtil;
import unnamed.TaskScheduler;
import unnamed.UserAccount;
import unnamed.UserAccountManager;

public class PhoneAuthCodeActivity extends BaseActivity {

    /**
     * Counts down the resend wait. It is reset to 60 when a code is sent and decremented by
     * mWaitAuthCode, which re-enables the button once the count drops below 0.
     */
    private int mWaitTimes = 60;
    private TextView mTvUserAccount;
    private Button mConfirmPassword;
    private EditText mPhoneCode, mEtPassword;
    private Button mGetAuthCode;
    /**
     * The first three come from intent extras. mPassword is set only after the confirm check
     * passes, and is then written into the stored UserAccount.
     */
    private String mCountryName, mCountryCode, mAccount, mPassword;
    private RelativeLayout mBackView;
    private ImageView mChangePasswordView;
    /**
     * Toggled by the eye icon. passwordShow turns it into a matching icon and input type.
     */
    private boolean isShowPassword = false;
    private TextView mPageTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_code);
        StatusBarUtil.setStatusBarColor(this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        initView();
        initData();
        initListener();
        // Registers this page under its simple class name, so reStartPage can skip it and
        // onDestroy can remove it.
        MeshManager.activities.put(PhoneAuthCodeActivity.class.getSimpleName(), this);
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
        mCountryName = intent.getStringExtra("countryName");
        mCountryCode = intent.getStringExtra("countryCode");
        mAccount = intent.getStringExtra("account");
        // Shows the account as code-account. For example, countryCode 86 and account 123 display
        // as 86-123.
        mTvUserAccount.setText(mCountryCode + "-" + mAccount);
        // The get-code button starts with the disabled look. Only the end of the countdown gives
        // it the active background.
        mGetAuthCode.setBackgroundResource(R.drawable.btn_disenable_background);
        mPageTitle.setText(getResources().getString(R.string.ty_login_register));

    }

    /**
     * Creates the default mesh, saves it, puts it in meshes and makes it the current mesh. It runs
     * after meshes is reloaded in passwordSuccess, so the reload does not drop this entry.
     */
    private void initDefault() {
        Mesh mesh = new Mesh();
        mesh.name = "Fulife";
        mesh.password = "2846";
        mesh.factoryName = "Fulife";
        mesh.factoryPassword = "2846";
        // The device and group table names are looked up by mesh name and handed to the two stores
        // below, so both stores point at this mesh's tables.
        mesh.deviceTable = DatabaseHelper.getInstance().getDeviceTable(mesh.name);
        mesh.createTime = "";
        mesh.gatewayData = new HashMap<>();
        mesh.netId = "";
        mesh.groupTable = DatabaseHelper.getInstance().getGroupTable(mesh.name);
        DatabaseHelper.getInstance().insertNetwork(mesh.name, mesh.name, mesh.password, mesh.netId);
        MeshManager.meshes.put(mesh.name, mesh);
        MeshManager.getInstance().setCurrentMesh(mesh);
        AnalyticsHelper.saveNetworkName(mesh.name);
        MeshManager.getDeviceStore().setTableName(mesh.deviceTable);
        MeshManager.getGroupStore().setTableName(mesh.groupTable);
        MeshManager.getInstance().setAlarms(LampJsonUtils.parseLampAlarms(mesh.mAlarmStr));
        // prepare runs last, after the current mesh, store tables and alarms have been set.
        MeshManager.getInstance().prepare();
    }

    private void initListener() {
        // Only the countdown's final step makes the button clickable again, and onResume starts
        // that countdown as soon as the page shows.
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
                    public void onSuccess() {
                        // A successful send sets the count back to 60 and schedules the countdown
                        // task again.
                        mWaitTimes = 60;
                        TaskScheduler.getInstance().schedule(mWaitAuthCode, 1000L, 0L);
                    }

                    @Override
                    public void onError(String code, String error) {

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
                // Both inputs are trimmed. An empty code or password shows a toast and stops
                // before any SDK call.
                String authCode = mPhoneCode.getText().toString().trim();
                final String password = mEtPassword.getText().toString().trim();

                if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.account_password_empty_reminder));
                    return;
                }

                mPassword = password;
                // On success the SDK user is passed to passwordSuccess. On error only the server
                // message is shown and nothing local changes.
                TuyaUser.getUserInstance().registerAccountWithPhone(mCountryCode, mAccount, password, authCode, new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                        passwordSuccess(user);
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
     * Fills the local account record from the intent fields, the confirmed password and the SDK
     * nickname. The mesh table is looked up by account before insertMesh stores the record.
     */
    private void passwordSuccess(User user) {
        AnalyticsHelper.setAccount(mAccount);
        UserAccount userAccount = new UserAccount();
        userAccount.account = mAccount;
        userAccount.password = mPassword;
        userAccount.countryName = mCountryName;
        userAccount.countryCode = mCountryCode;
        userAccount.remark = "";
        userAccount.meshTable = DatabaseHelper.getInstance().getMeshId(mAccount);
        userAccount.nickName = user.getNickName();
        userAccount.meshName = "Fulife";
        UserAccountManager.getInstance().insertMesh(userAccount);
        // meshes is replaced by the stored meshes before initDefault adds the default one.
        MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
        initDefault();
        reStartPage();
    }

    /**
     * Runs on each toggle and on every onResume, so the icon and input type always follow
     * isShowPassword. The field starts masked because the flag starts false.
     */
    private void passwordShow() {
        if (isShowPassword) {
            mChangePasswordView.setImageResource(R.drawable.icon_password_visible);
            // With isShowPassword true this applies the visible-password variation, and false
            // applies the plain text-password type. The icon and the input type should be checked
            // together before changing either.
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mChangePasswordView.setImageResource(R.drawable.icon_password_gone);
        }
    }

    /**
     * The loop finishes every other registered activity and skips this page's own entry. This page
     * finishes itself only after MainActivity has been started, and clear then leaves the registry
     * empty.
     */
    private void reStartPage() {
        for (Map.Entry<String, BaseActivity> entry : MeshManager.activities.entrySet()) {
            if (entry.getKey().equals(PhoneAuthCodeActivity.class.getSimpleName()))
                continue;
            entry.getValue().finish();
        }
        MeshManager.activities.clear();
        startActivity(new Intent(this, MainActivity.class));
        finish();
        dismiss();
    }

    /**
     * One countdown step. Starting from 60, the first run shows 59, and the 61st run reaches -1,
     * removes the task and restores the clickable button. View changes are posted with
     * runOnUiThread.
     */
    private Runnable mWaitAuthCode = new Runnable() {
        @Override
        public void run() {
            mWaitTimes--;
            if (mWaitTimes < 0) {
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
                // Returns so the disabled-look update below cannot overwrite the restored button.
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGetAuthCode.setClickable(false);
                    mGetAuthCode.setTextColor(0X99999999);
                    mGetAuthCode.setBackgroundResource(R.drawable.btn_disenable_background);
                    mGetAuthCode.setText("(" + mWaitTimes + " +" + getString(R.string.second) + " )");
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the task stops later runs from touching this page's views after it is
        // destroyed.
        TaskScheduler.getInstance().removeTask(mWaitAuthCode);
        MeshManager.removeActivity(PhoneAuthCodeActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules the countdown, so the get-code button stays disabled for its first
        // 60 steps after the page appears.
        TaskScheduler.getInstance().schedule(mWaitAuthCode, 1000L, 0L);
        passwordShow();
    }
}
