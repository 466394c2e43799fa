/*
 * Device detail screen with a colour-control tab and a "more" tab. onCreate first checks the mesh
 * mode. It then reads the target address and device type, and simulates a click on the colour tab
 * so a control fragment is shown at once. mIsShowColor stops the colour tab from rebuilding its
 * fragment while that fragment is visible. The more tab clears the flag when it swaps in
 * MoreFragment. The activity is registered with MeshManager under its simple class name from
 * onCreate until onDestroy.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telink.TelinkApplication;
import com.umeng.analytics.MobclickAgent;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.ui.fragment.devicedetails.DeviceCtrlFragment;
import com.braralor.meshlamp.ui.fragment.devicedetails.DeviceFourCtrlFragment;
import com.braralor.meshlamp.ui.fragment.devicedetails.MoreFragment;
import com.braralor.meshlamp.ui.fragment.devicedetails.SingleCoolCtrlFragment;
import com.braralor.meshlamp.ui.fragment.devicedetails.ThreeRgbFragment;
import com.braralor.meshlamp.ui.fragment.devicedetails.WarmCoolCtrlFragment;
import com.ws.mesh.asled.R;

import unnamed.LogUtil;
import unnamed.MeshManager;
import unnamed.StatusBarUtil;

public class ContentActivity extends BaseActivity {
    public boolean mIsShowColor = false;
    private BaseFragment mCurrFragment;
    private ImageView mIvEditor;
    private int deviceAddress;
    private TextView mTvCtrlColor;
    private int mDevType;
    private LinearLayout mMoreTab;
    private RelativeLayout mBackView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // Runs before any view is set up. When the mode is -1 it starts LauncherActivity in a new
        // task and kills the current process.
        restart();
        StatusBarUtil.setStatusBarColor(ContentActivity.this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));

        mTvCtrlColor = (TextView) findViewById(R.id.tv_dev_ctrl_color);
        mIvEditor = (ImageView) findViewById(R.id.iv_device_info_change);
        mBackView = (RelativeLayout) findViewById(R.id.ll_back_view);
        mMoreTab = (LinearLayout) findViewById(R.id.more_tab);
        initListener();
        // Order matters here. getData may hide mIvEditor, so it must run after the views are
        // found. performClick must follow getData, because the fragment choice depends on
        // mDevType.
        getData();
        mTvCtrlColor.performClick();

        MeshManager.addActivity(this, ContentActivity.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The key must match the one passed to addActivity in onCreate.
        MeshManager.removeActivity(ContentActivity.class.getSimpleName());
    }

    private void initListener() {
        mIvEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-positive address means no device is selected. The editor then shows only
                // the login reminder.
                if (deviceAddress <= 0) {
                    showToast(ContentActivity.this.getString(R.string.login_remind));
                    return;
                }
                Intent intent = new Intent(ContentActivity.this, InfoChangeActivity.class);
                intent.putExtra("mCurrMeshAddress", deviceAddress);
                intent.putExtra("page_type", 2);
                startActivity(intent);
            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvCtrlColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowColor) {
                    return;
                }
                mIsShowColor = true;
                mTvCtrlColor.setTextColor(0xff999999);

                FragmentTransaction fmt = getSupportFragmentManager().beginTransaction();
                // The fragment is chosen from the high byte of the type. For example, 0xa401 >> 8
                // = 0xa4 selects WarmCoolCtrlFragment. 0xa5 or 0xa6 selects
                // SingleCoolCtrlFragment, 0xa3 selects ThreeRgbFragment, and 0xa1 or 0xa2 selects
                // DeviceFourCtrlFragment. Any other value, including the 0 left by getData, falls
                // through to DeviceCtrlFragment.
                if ((mDevType >> 8) == 0xa4)
                    mCurrFragment = new WarmCoolCtrlFragment();
                else if ((mDevType >> 8) == 0xa6 || (mDevType >> 8) == 0xa5)
                    mCurrFragment = new SingleCoolCtrlFragment();
                else if ((mDevType >> 8) == 0xa3)
                    mCurrFragment = new ThreeRgbFragment();
                else if ((mDevType >> 8) == 0xa2 || (mDevType >> 8) == 0xa1)
                    mCurrFragment = new DeviceFourCtrlFragment();
                else
                    mCurrFragment = new DeviceCtrlFragment();
                // replace rather than add keeps a single fragment in the container when switching
                // tabs.
                fmt.replace(R.id.activity_content, mCurrFragment);
                fmt.commit();
            }
        });

        mMoreTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag lets the colour tab bring the control panel back.
                mIsShowColor = false;
                mCurrFragment = new MoreFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, mCurrFragment).commit();
            }
        });
    }

    private void restart() {
        if (MeshManager.getInstance().getMode() == -1)
        {
            Intent intent = new Intent(TelinkApplication.getInstance(), LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TelinkApplication.getInstance().startActivity(intent);
            Process.killProcess(Process.myPid());
        }
    }

    public void getData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing extra defaults to 0xffff. That value is at least 0x8000, so the editor is
        // hidden and mDevType stays 0.
        deviceAddress = intent.getIntExtra("mCurrMeshAddress", 0xffff);
        if (deviceAddress <= 0) {
            mDevType = 0;
            return;
        }
        // Addresses from 0x8000 up are not looked up in MeshManager.devices. They hide the info
        // editor and use the default control fragment.
        if (deviceAddress >= 0x8000) {
            mIvEditor.setVisibility(View.GONE);
            return;
        }
        // The activity finishes if the device list is absent or has no entry for this address.
        // mDevType then stays at its default.
        if (MeshManager.devices == null) {
            finish();
            return;
        }
        if (MeshManager.devices.get(deviceAddress) == null) {
            finish();
            return;
        }
        mDevType = MeshManager.devices.get(deviceAddress).type;
        LogUtil.log("Type", "mdev" + mDevType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below, so the analytics library can time this page.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        // Calling super also runs BaseActivity.onResume, which applies the system UI layout flags.
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
