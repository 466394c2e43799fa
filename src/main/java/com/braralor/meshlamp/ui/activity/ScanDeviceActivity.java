package com.braralor.meshlamp.ui.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.braralor.meshlamp.model.Mesh;
import com.braralor.meshlamp.service.TelinkLightService;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.ws.mesh.asled.R;

import java.util.HashSet;
import java.util.Set;

import unnamed.AppUtils;
import unnamed.ConnectionParamsFactory;
import unnamed.DayNightBean;
import unnamed.DeviceInfo2;
import unnamed.DeviceStatusEvent;
import unnamed.LeScanEvent;
import unnamed.MeshManager;
import unnamed.ScanParams;
import unnamed.StatusBarUtil;
import unnamed.StringUtil;

/**
 * Adds lamps to the current mesh. It scans for lamps answering to the mesh's factory name, then one
 * at a time connects, logs in with the factory name and password and writes the mesh's name,
 * password and a free address into the lamp, records it, and scans again until a scan times out.
 * The main screen's auto-connect then brings the added lamps in.
 */
public class ScanDeviceActivity extends BaseActivity implements EventListener<String> {
    /**
     * Seconds. Used both as the scan timeout and as the connect timeout.
     */
    private static final int SCAN_TIMEOUT_S = 15;
    private View mSearching;
    private TextView mTvFound, mTvAdded;
    private Mesh mMesh;
    // Lamps already tried here: in the default mesh, whose name is the factory name, an added lamp
    // still answers the scan.
    private final Set<String> mTried = new HashSet<>();
    private DeviceInfo mCurrent; // lamp being added; null while scanning
    private int mAddress;
    private int mFound, mAdded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_device);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main_item_content_color));
        mSearching = findViewById(R.id.searching_anim);
        mTvFound = (TextView) findViewById(R.id.show_device_num);
        mTvAdded = (TextView) findViewById(R.id.add_device_success_num);
        findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMesh = MeshManager.getInstance().getCurrentMesh();
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN", this);
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT", this);
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        showCounts();
        TelinkLightService.Instance().idleMode(true);
        startScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MeshManager.application.removeEventListener(this);
    }

    private void startScan() {
        mCurrent = null;
        mSearching.setVisibility(View.VISIBLE);
        ScanParams params = ConnectionParamsFactory.createDefault();
        params.setName(mMesh.factoryName);
        params.setTimeout(SCAN_TIMEOUT_S);
        TelinkLightService.Instance().startScan(params);
    }

    private void showCounts() {
        mTvFound.setText(getString(R.string.search) + ": " + mFound);
        mTvAdded.setText(getString(R.string.success_add_device) + ": " + mAdded);
    }

    @Override
    public void performed(Event<String> event) {
        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_LE_SCAN":
                DeviceInfo found = ((LeScanEvent) event).getDeviceInfo();
                // Only one lamp at a time. Set.add returns false for a MAC already tried, so a
                // lamp is tried at most once in this screen, even after a failure.
                if (mCurrent != null || !mTried.add(found.macAddress)) {
                    return;
                }
                mCurrent = found;
                mFound++;
                showCounts();
                TelinkLightService.Instance().idleMode(true);
                TelinkLightService.Instance().connect(found.macAddress, SCAN_TIMEOUT_S);
                break;
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT":
                // Ends the search only when no lamp is being added. Otherwise the scan restarts
                // when that lamp finishes.
                if (mCurrent == null) {
                    mSearching.setVisibility(View.GONE);
                }
                break;
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                DeviceInfo info = ((DeviceStatusEvent) event).getData();
                // Reports about another lamp (e.g. the connection dropped before the scan) are not ours.
                if (mCurrent == null || info.macAddress != null && !info.macAddress.equals(mCurrent.macAddress)) {
                    return;
                }
                // A report with a null macAddress is taken to be about mCurrent.
                onStatus(info.status);
                break;
        }
    }

    private void onStatus(int status) {
        switch (status) {
            case 1: // connected
                // Name and password go out at fixed length 16, as updateMesh also takes them.
                TelinkLightService.Instance().login(StringUtil.fixLength(mMesh.factoryName, 16),
                        StringUtil.fixLength(mMesh.factoryPassword, 16));
                break;
            case 3: // logged in
                // -1 means no free address. The add stops here with no new scan until the screen
                // is opened again.
                mAddress = AppUtils.findFreeKey(MeshManager.devices);
                if (mAddress == -1) {
                    showToast(getString(R.string.add_dev_fail));
                    mSearching.setVisibility(View.GONE);
                    mCurrent = null;
                    TelinkLightService.Instance().idleMode(true);
                    return;
                }
                TelinkLightService.Instance().updateMesh(StringUtil.fixLength(mMesh.name, 16),
                        StringUtil.fixLength(mMesh.password, 16), mAddress);
                break;
            case 10: // mesh written
                // mAddress is the address written by updateMesh in the logged-in step.
                addDevice(mAddress, mCurrent.macAddress);
                mAdded++;
                showCounts();
                startScan();
                break;
            case 4: // connection or login failed
            case 12: // writing failed
                showToast(getString(R.string.add_dev_fail));
                // The failed lamp stays in mTried, so the next scan skips it.
                startScan();
                break;
        }
    }

    /** Records the new lamp as the main screen does for a lamp it first sees online. */
    private void addDevice(int address, String mac) {
        DeviceInfo2 device = new DeviceInfo2();
        device.meshAddress = address;
        // The same type is written to the store as text below, so keep both in step.
        device.type = 41215;
        device.name = "light-" + address;
        device.sceneItems = new SparseArray<>();
        device.dayNightBean = new DayNightBean();
        device.refresh();
        // Kept in memory under the same address that was written into the lamp.
        MeshManager.devices.put(address, device);
        MeshManager.getDeviceStore().insertDevice(device.name, String.valueOf(address), "", "",
                0, 0, 0, 0, 0, String.valueOf(41215), "",
                device.brightness, "0.0", mac, "", "", "");
    }
}
