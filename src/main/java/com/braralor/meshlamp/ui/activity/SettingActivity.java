/*
 * Shows either the settings home or one alarm editor, chosen by the page_type extra. For the home
 * page it inflates the home view into the activity's root and sends each row's click through
 * onClick. onClick opens ThirdContentActivity with its own page_type, LoginActivity for the local
 * account, or the gateway page. For pages 1..3 it puts a fragment into the root and forwards
 * activity results to it. The activity registers with MeshManager under its simple class name on
 * create and removes that entry on destroy.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.ControlTimeEditFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.GroupTimeEditFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.TimeEditFragment;
import com.ws.mesh.asled.R;

import unnamed.AppUtils;
import unnamed.MeshManager;
import unnamed.StatusBarUtil;

/**
 * Settings host. page_type 0 is the settings home; 1 TimeEditFragment, 2 GroupTimeEditFragment and
 * 3 ControlTimeEditFragment edit alarms and read their own extras.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null on the home page, so result forwarding skips it there.
     */
    private BaseFragment mCurrFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main_item_content_color));
        MeshManager.addActivity(this, SettingActivity.class.getSimpleName());
        // A missing extra reads as 0, the home page.
        int pageType = getIntent().getIntExtra("page_type", 0);
        if (pageType == 0) {
            // attachToRoot true puts the home view inside activity_setting, so the findViewById
            // calls below can find its rows.
            getLayoutInflater().inflate(R.layout.view_setting_home, (ViewGroup) findViewById(R.id.activity_setting), true);
            findViewById(R.id.ll_back_view).setOnClickListener(this);
            findViewById(R.id.account_info).setOnClickListener(this);
            findViewById(R.id.enter_network).setOnClickListener(this);
            findViewById(R.id.about_us).setOnClickListener(this);
            findViewById(R.id.enter_gateway_setting).setOnClickListener(this);
            findViewById(R.id.show_firmware_title).setOnClickListener(this);
            // Returning here keeps the home page from also getting a fragment.
            return;
        }
        mCurrFragment = createPage(pageType);
        // Any page_type other than 0..3 closes the activity instead of leaving an empty host.
        if (mCurrFragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_setting, mCurrFragment).commit();
    }

    /** The alarm editor of page_type 1..3. */
    private BaseFragment createPage(int pageType) {
        switch (pageType) {
            case 1:
                return new TimeEditFragment();
            case 2:
                return new GroupTimeEditFragment();
            case 3:
                return new ControlTimeEditFragment();
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_view:
                finish();
                break;
            case R.id.account_info:
                // The account "MeshLamp" is sent to LoginActivity instead of its account page.
                // Every other account opens ThirdContentActivity page 1.
                if ("MeshLamp".equals(AppUtils.getAccount())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    openThirdPage(1);
                }
                break;
            case R.id.enter_network:
                openThirdPage(2);
                break;
            case R.id.about_us:
                openThirdPage(3);
                break;
            case R.id.enter_gateway_setting:
                openGateway();
                break;
            case R.id.show_firmware_title:
                openThirdPage(5);
                break;
        }
    }

    /** The gateway page of the current mesh's gateway (type 0xC100); the local account gets the tile's login reminder. */
    private void openGateway() {
        // SparseArray keeps keys in ascending order, so if two devices have type 0xC100, the one
        // with the lower mesh address wins. Its key is passed on as mCurrMeshAddress.
        for (int i = 0; i < MeshManager.devices.size(); i++) {
            if (MeshManager.devices.valueAt(i).type == 0xC100) {
                // The local-account check runs only once a gateway is found. Without a gateway,
                // the set_gateway_reminder toast shows instead, even for "MeshLamp".
                if ("MeshLamp".equals(AppUtils.getAccount())) {
                    showToast(getString(R.string.login_reminder));
                    return;
                }
                Intent intent = new Intent(this, ThirdContentActivity.class);
                intent.putExtra("page_type", 4);
                intent.putExtra("mCurrMeshAddress", MeshManager.devices.keyAt(i));
                startActivity(intent);
                return;
            }
        }
        // Reached only when no device has the gateway type, which includes an empty device list.
        showToast(getString(R.string.set_gateway_reminder));
    }

    private void openThirdPage(int pageType) {
        Intent intent = new Intent(this, ThirdContentActivity.class);
        intent.putExtra("page_type", pageType);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragments start activities through the host (getActivity()), so their results come here.
        if (mCurrFragment != null) mCurrFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key as addActivity in onCreate, so the entry registered there is removed.
        MeshManager.removeActivity(SettingActivity.class.getSimpleName());
    }
}
