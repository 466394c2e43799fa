/*
 * Screen where a new user sets a password for an email account whose country and address came from
 * the previous screen. An icon toggles whether the password is shown, and the confirm button hands
 * off to ConfirmPasswordListener, which reads the package-private fields. After registration or
 * login succeeds, the callbacks call initDefault to make the "Fulife" mesh current and then
 * reStartPage to close every registered screen and open MainActivity.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braralor.meshlamp.model.Mesh;
import com.ws.mesh.asled.R;

import java.util.List;
import java.util.Map;

import unnamed.AnalyticsHelper;
import unnamed.LampJsonUtils;
import unnamed.MeshManager;
import unnamed.StatusBarUtil;

public class EmailRegisterActivity extends BaseActivity {

    /**
     * Filled from intent extras in initData and read by ConfirmPasswordListener and the callbacks
     * in the same package, which is why these fields are package-private.
     */
    String mCountryCode;
    String mCountryName;
    String mAccount;
    String mPassword;
    private Button mConfirmPassword;
    private ImageView mChangePasswordView;
    private RelativeLayout mBackView;
    private boolean isShowPassword = false;
    /**
     * Read by ConfirmPasswordListener on each confirm tap.
     */
    EditText mEtPassword;
    private int mMeshSize;
    private List<Mesh> mMeshList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);
        StatusBarUtil.setStatusBarColor(EmailRegisterActivity.this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        initView();
        // initListener relies on the views that initView has just looked up, so the order of these
        // calls matters.
        initListener();
        initData();
        // Registered under the class simple name so reStartPage can skip this entry and onDestroy
        // can remove it.
        MeshManager.activities.put(EmailRegisterActivity.class.getSimpleName(), this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MeshManager.removeActivity(EmailRegisterActivity.class.getSimpleName());
    }

    private void initData() {
        mCountryName = getIntent().getStringExtra("countryName");
        mCountryCode = getIntent().getStringExtra("countryCode");
        mAccount = getIntent().getStringExtra("account");
    }

    /**
     * Expects MeshManager.meshes to hold a "Fulife" entry, otherwise mesh is null at its first
     * use; the callbacks reload meshes from the database just before calling this. The store table
     * names and alarms are set before prepare is called.
     */
    final void initDefault() {
        Mesh mesh = MeshManager.meshes.get("Fulife");
        MeshManager.getInstance().setCurrentMesh(mesh);
        MeshManager.meshes.put(mesh.name, mesh);
        AnalyticsHelper.saveNetworkName(mesh.name);
        MeshManager.getDeviceStore().setTableName(mesh.deviceTable);
        MeshManager.getGroupStore().setTableName(mesh.groupTable);
        MeshManager.getInstance().setAlarms(LampJsonUtils.parseLampAlarms(mesh.mAlarmStr));
        MeshManager.getInstance().prepare();
    }

    private void initListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmailRegisterActivity.this.finish();
            }
        });
        mChangePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowPassword = !isShowPassword;
                passwordShow();
            }
        });

        mConfirmPassword.setOnClickListener(new ConfirmPasswordListener(this));
    }

    private void initView() {
        mBackView = (RelativeLayout) findViewById(R.id.ll_back_view);
        mEtPassword = (EditText) findViewById(R.id.user_password);
        mChangePasswordView = (ImageView) findViewById(R.id.show_password_change);
        mConfirmPassword = (Button) findViewById(R.id.btn_confirm_password);
    }

    /**
     * Both input types keep TYPE_CLASS_TEXT; only the variation switches between visible and
     * masked text.
     */
    private void passwordShow() {
        if (isShowPassword) {
            mChangePasswordView.setImageResource(R.drawable.icon_password_visible);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mChangePasswordView.setImageResource(R.drawable.icon_password_gone);
        }
    }

    /**
     * Finishes every other registered screen, clears the map, then opens MainActivity, closes this
     * screen and dismisses the dialog.
     */
    final void reStartPage() {
        for (Map.Entry<String, BaseActivity> entry : MeshManager.activities.entrySet()) {
            if (!entry.getKey().equals(EmailRegisterActivity.class.getSimpleName())) {
                entry.getValue().finish();
            }
        }
        //清理activity
        MeshManager.activities.clear();
        startActivity(new Intent(EmailRegisterActivity.this, MainActivity.class));
        this.finish();
        dismiss();
    }


}
