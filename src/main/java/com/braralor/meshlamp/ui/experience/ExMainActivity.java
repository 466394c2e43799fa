/*
 * Runs a demo screen with a single-page ViewPager holding an ExDeviceListFragment, which it feeds
 * three fixed devices with negative mesh addresses. onCreate builds the title bar, creates the
 * fragment, registers a Bluetooth receiver and a network receiver, and registers the activity with
 * MeshManager; onDestroy undoes all three. Each onStart may ask once to enable Bluetooth, rebuilds
 * the demo devices, refreshes groups and hands the devices to the fragment shortly after on
 * MeshManager.handler. Bluetooth on and off changes show toasts, and switching on also puts
 * TelinkLightService into idle mode.
 */
package com.braralor.meshlamp.ui.experience;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.light.ConnectionStatus;
import com.braralor.meshlamp.application.MeshLampApplication;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.BaseActivity;
import com.braralor.meshlamp.ui.adapter.HomePagerAdapter;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import java.util.LinkedList;
import java.util.List;

import unnamed.DeviceInfo2;
import unnamed.MeshManager;
import unnamed.StatusBarUtil;

public class ExMainActivity extends BaseActivity {

    private static final String TAG = ExMainActivity.class.getSimpleName();
    private List<BaseFragment> mFragmentList;
    private ViewPager mFragViewPage;

    private HomePagerAdapter mAdapter;

    private RelativeLayout mRlTopTitle;
    public MeshLampApplication mMeshLampApplication;
    private LinearLayout mLlBackView;
    private ImageView mSetting;
    private TextView mTitle;
    private SparseArray<DeviceInfo2> mDeviceArray;

    /**
     * EXTRA_STATE defaults to 0, which matches neither case, and intermediate states such as
     * turning on are ignored too.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        showToast(getString(R.string.ble_close));
                        break;
                    case BluetoothAdapter.STATE_ON:
                        showToast(getString(R.string.ble_open));
                        TelinkLightService.Instance().idleMode(true);
                        break;
                }
            }

        }
    };

    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }
    };


    /**
     * Set in setCurrPage during onCreate; the title click and onStart both dereference it, so it
     * must exist before either runs.
     */
    private ExDeviceListFragment mDeviceListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setStatusBarColor(this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        mMeshLampApplication = (MeshLampApplication) getApplication();
        mFragmentList = new LinkedList<>();
        mFragViewPage = (ViewPager) findViewById(R.id.main_viewpager);
        mRlTopTitle = (RelativeLayout) findViewById(R.id.rl_main_top_title);
        mLlBackView = (LinearLayout) findViewById(R.id.ll_back_view);
        mSetting = (ImageView) findViewById(R.id.enter_setting);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(R.string.virtual_experience);
        mSetting.setVisibility(View.GONE);
        mLlBackView.setVisibility(View.VISIBLE);
        // setCurrPage has to run before the title listener and onStart can use
        // mDeviceListFragment.
        setCurrPage();

        mLlBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExMainActivity.this.finish();
            }
        });
        registerReceiver();
        registerWifiReceiver();
        //register event listener
        MeshManager.addActivity(this, ExMainActivity.class.getSimpleName());
        // The map is created empty here and filled in onStart by getExperienceData.
        mDeviceArray = new SparseArray<>();
        mRlTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceListFragment.scrollToTop();
            }
        });
    }

    /**
     * Called on every onStart. Keys are appended in rising order: -3, -2, -1. On a repeat call,
     * appending -3 after -1 makes SparseArray fall back to put, replacing the old entry, so the
     * map stays at three devices.
     */
    private void getExperienceData() {
        DeviceInfo2 device1 = new DeviceInfo2();
        device1.name = getString(R.string.light_a_bulb);
        device1.iconRes = R.drawable.icon_device_a_bulb_light_on;
        device1.meshAddress = -1;
        device1.status = ConnectionStatus.ON;

        DeviceInfo2 device2 = new DeviceInfo2();
        device2.name = getString(R.string.light_vlz_b);
        device2.iconRes = R.drawable.icon_device_ceiling_light_on;
        device2.meshAddress = -2;
        device2.status = ConnectionStatus.ON;

        DeviceInfo2 device3 = new DeviceInfo2();
        device3.name = getString(R.string.light_floor_lamp);
        device3.iconRes = R.drawable.icon_device_table_lamp_on;
        device3.meshAddress = -3;
        device3.status = ConnectionStatus.ON;

        mDeviceArray.append(device3.meshAddress, device3);
        mDeviceArray.append(device2.meshAddress, device2);
        mDeviceArray.append(device1.meshAddress, device1);
    }


    /**
     * Both receivers registered in onCreate are unregistered here, and MeshManager is released
     * under the same simple-name key used in addActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MeshManager.removeActivity(ExMainActivity.class.getSimpleName());
        unregisterReceiver(mReceiver);
        unregisterReceiver(mWifiReceiver);
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Reinitialises only when not logged in and no mesh is current, so a live connection is
        // left alone.
        if (!TelinkLightService.Instance().isLogin()) {
            if (MeshManager.getInstance().getCurrentMesh()==null) {
                mMeshLampApplication.doInit();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The filter only matches Bluetooth adapter state changes, so mReceiver's action check is the
     * only branch that will see intents from this registration.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.setPriority(999);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Listens for three network-related actions; mWifiReceiver reads the Wi-Fi state extra for
     * each one.
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mWifiReceiver, filter);

    }


    /**
     * The pager holds exactly one fragment, shown as page 0 without a scroll animation.
     */
    private void setCurrPage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mDeviceListFragment = new ExDeviceListFragment();
        mFragmentList.add(mDeviceListFragment);
        mAdapter = new HomePagerAdapter(fragmentManager, mFragmentList);
        mFragViewPage.setAdapter(mAdapter);
        mFragViewPage.setCurrentItem(0, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The static flag is only set when the enable request is actually launched. If Bluetooth
        // is already on, the check repeats on later onStart calls; after a request, no further
        // prompt is made while the flag stays true.
        if (!MeshManager.bluetoothRequested) {
            //enable bluetooth
            BluetoothAdapter adapter = LeBluetooth.c().b(this);
            if (adapter == null || !adapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
                MeshManager.bluetoothRequested = true;
            }
        }
        // Groups are refreshed first; the device array is passed on 10 ms later, as the same
        // reference each time, so the fragment sees the refilled entries.
        getExperienceData();
        mDeviceListFragment.refreshGroup();
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDeviceListFragment.notifyDataSetChanged(mDeviceArray);
            }
        }, 10);
    }

}
