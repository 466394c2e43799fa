/*
 * Hosts one page fragment chosen from the page_type extra, puts it into the activity's root view
 * and forwards activity results to it. An absent or unknown page_type maps to no page and finishes
 * the activity at once. Like SettingActivity, it stays registered with MeshManager under its
 * simple class name for its lifetime.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.ui.fragment.devicedetails.MeshNetWorkDeviceFragment;
import com.braralor.meshlamp.ui.fragment.devicedetails.SwitchFragment;
import com.braralor.meshlamp.ui.fragment.setting.AboutUsFragment;
import com.braralor.meshlamp.ui.fragment.setting.ChoseNetworkFragment;
import com.braralor.meshlamp.ui.fragment.setting.OtaDeviceListFragment;
import com.braralor.meshlamp.ui.fragment.setting.PersonalAccountFragment;
import com.ws.mesh.asled.R;

import unnamed.MeshManager;
import unnamed.StatusBarUtil;

/**
 * Host of the pages opened from settings and device tiles, by page_type: 1 PersonalAccountFragment,
 * 2 ChoseNetworkFragment, 3 AboutUsFragment, 4 MeshNetWorkDeviceFragment, 5 OtaDeviceListFragment,
 * 6 SwitchFragment. The fragments read the intent themselves.
 */
public class ThirdContentActivity extends BaseActivity {
    /**
     * Null only when onCreate finished early, and the result forwarding below checks for that.
     */
    private BaseFragment mCurrFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_content);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main_item_content_color));
        MeshManager.addActivity(this, ThirdContentActivity.class.getSimpleName());
        // A missing extra gives 0, which falls to createPage's default and so closes the activity.
        mCurrFragment = createPage(getIntent().getIntExtra("page_type", 0));
        if (mCurrFragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_third_content, mCurrFragment).commit();
    }

    /** The page of page_type. */
    private BaseFragment createPage(int pageType) {
        switch (pageType) {
            case 1:
                return new PersonalAccountFragment();
            case 2:
                return new ChoseNetworkFragment();
            case 3:
                return new AboutUsFragment();
            case 4:
                return new MeshNetWorkDeviceFragment();
            case 5:
                return new OtaDeviceListFragment();
            case 6:
                return new SwitchFragment();
            default:
                // Any value outside 1..6 gives null, which onCreate treats as a reason to finish.
                return null;
        }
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
        MeshManager.removeActivity(ThirdContentActivity.class.getSimpleName());
    }
}
