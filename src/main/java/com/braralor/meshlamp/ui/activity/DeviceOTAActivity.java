/*
 * Runs an over-the-air firmware update of one mesh light, whose mesh address and current version
 * come from the launching intent. The firmware image is read once from a raw resource, and tapping
 * start configures Manufacture, idles the light service and scans for the current mesh half a
 * second later. Scan and status events reach performed and drive the sequence: a matching scan hit
 * connects, one status triggers login, another starts the upload, and others report progress,
 * success or failure. Failures rescan up to three times before the button offers a retry, and
 * after success the button closes the other screens.
 */
package com.braralor.meshlamp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.Manufacture;
import com.telink.bluetooth.light.OtaDeviceInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.braralor.meshlamp.application.MeshLampApplication;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.views.RoundProgressBar;
import com.ws.mesh.asled.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import unnamed.DeviceStatusEvent;
import unnamed.LeScanEvent;
import unnamed.LogUtil;
import unnamed.ConnectionParamsFactory;
import unnamed.MeshManager;
import unnamed.ScanParams;
import unnamed.StatusBarUtil;
import unnamed.StringUtil;

public class DeviceOTAActivity extends BaseActivity implements EventListener<String> {
    /**
     * Passed to the Manufacture builder in start; which of the two counts is used depends only on
     * whether mCurrVersion exceeds 1.32.
     */
    private static final int OTA_MODE_COUNT_LOW_VERSION = 10;
    private static final int OTA_MODE_COUNT_HIGH_VERSION = 55;
    private static final int OTA_MODE_TIME_OUT = 128;
    /**
     * Multiplied by 15 to give the timeout for both the scan and the connect call, so both receive
     * 15.
     */
    private static final int FIRMWARE_VERSION_MIN_LIMIT = 1;
    private TextView mTvCurrOtaStatus, mTvDevName;
    private Button mBtStartOta;
    private RoundProgressBar mRoundProgressBar;
    /**
     * Whole firmware image loaded by parseFile; startOta refuses to send when this is null or
     * empty.
     */
    private byte[] mFirmwareData;
    private float mCurrVersion;
    private int meshAddress;
    /**
     * Number of rescans made after failures; onOtaFail allows three before showing the retry text,
     * and a retry tap resets it to 0.
     */
    private int mTryCount = 0;
    /**
     * Set by onOtaCompleted and cleared by status 51; it makes the button close screens instead of
     * starting an update, and makes onOtaFail reapply success instead of retrying.
     */
    private boolean isSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set the screen to always on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ota);
        StatusBarUtil.setStatusBarColor(DeviceOTAActivity.this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        mTvCurrOtaStatus = (TextView) findViewById(R.id.device_ota_status);
        mBtStartOta = (Button) findViewById(R.id.startOta);
        mTvDevName = (TextView) findViewById(R.id.device_name);
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.device_ota_progress);
        // Defaults are mesh address 1 and version 0.0 when the extras are missing; 0.0 is not
        // above 1.32, so start would pick the count 55.
        meshAddress = getIntent().getIntExtra("mCurrMeshAddress", 1);
        mCurrVersion = getIntent().getFloatExtra("firmware", 0.0f);
        ((MeshLampApplication) DeviceOTAActivity.this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN", this);
        ((MeshLampApplication) DeviceOTAActivity.this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT", this);
        ((MeshLampApplication) DeviceOTAActivity.this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED", this);
        ((MeshLampApplication) DeviceOTAActivity.this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        ((MeshLampApplication) DeviceOTAActivity.this.getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_ERROR", this);

        // The image is loaded here, before any tap, so startOta finds it ready.
        parseFile();
        mBtStartOta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before success the button starts or restarts the update; after success it closes
                // every registered screen except MainActivity and then this one.
                if (!isSuccess) {
                    // The button text is the only marker of a failed run: when it reads try again,
                    // the retry counter and the ring are reset before starting anew.
                    if (mBtStartOta.getText().toString().equals(getString(R.string.try_again))) {
                        mTryCount = 0;
                        mBtStartOta.setText(getString(R.string.start_ota));
                        mRoundProgressBar.resetRingProgressBar();
                        mRoundProgressBar.setText("0%", getResources().getColor(R.color.ios_green_color));
                        mRoundProgressBar.setProgress(0);
                    }
                    start();
                } else {
                    DeviceOTAActivity.this.showDialog();
                    // MeshManager.activities is keyed by class simple name, so comparing the key
                    // with MainActivity's simple name keeps the main screen open.
                    for (Map.Entry<String, BaseActivity> entry : MeshManager.activities.entrySet()) {
                        if (!entry.getKey().equals(MainActivity.class.getSimpleName())) {
                            entry.getValue().finish();
                        }
                    }
                    DeviceOTAActivity.this.dismiss();
                    DeviceOTAActivity.this.finish();
                }
            }
        });
        findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceOTAActivity.this.finish();
            }
        });
        // Falls back to the unknown label when the mesh address has no entry in
        // MeshManager.devices.
        if (MeshManager.devices.get(meshAddress) != null)
            mTvDevName.setText(MeshManager.devices.get(meshAddress).name);
        else mTvDevName.setText(this.getString(R.string.unknow));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog left from the success path and stops event delivery to this
        // activity.
        this.dismiss();
        MeshManager.application.removeEventListener(this);
    }

    @Override
    public void performed(Event<String> event) {
        // Events that are neither a LeScanEvent nor a DeviceStatusEvent are ignored.
        if (event instanceof LeScanEvent) {
            this.onLeScanEvent((LeScanEvent) event);
        } else if (event instanceof DeviceStatusEvent) {
            this.onDeviceEvent((DeviceStatusEvent) event);
        }
    }

    private void parseFile() {
        InputStream stream;
        stream = getResources().openRawResource(R.raw.light_8266_135);
        try {
            // The buffer is sized by available() and filled by a single read call; an IOException
            // is printed and not rethrown.
            mFirmwareData = new byte[stream.available()];
            stream.read(mFirmwareData);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Retry policy traced: failures arriving with counts 0, 1 and 2 each rescan and increment, so
     * the fourth failure arrives with count 3 and ends in the retry text and timeOut. If the
     * update already succeeded, a late scan timeout or completion just reapplies the success
     * state.
     */
    private void onOtaFail() {
        if (mTryCount < 3 && !isSuccess) {
            startScan();
            mTryCount++;
        } else {
            if (isSuccess) {
                onOtaCompleted();
            } else {
                if (mTryCount <= 3) {
                    mBtStartOta.setBackground(getResources().getDrawable(R.drawable.btn_chamfer_selector));
                    mBtStartOta.setText(getString(R.string.try_again));
                }
                timeOut();
            }
        }
    }

    private void onOtaCompleted() {
        isSuccess = true;
        mBtStartOta.setClickable(true);
        mBtStartOta.setText(getString(R.string.Done));
        // The shown firmware value is the literal 1.36, not a value read back from the light.
        mTvCurrOtaStatus.setText(getString(R.string.device_firmware) + ":" + 1.36f);
        mRoundProgressBar.setProgress(100);
        mBtStartOta.setBackground(getResources().getDrawable(R.drawable.btn_chamfer_selector));
        mRoundProgressBar.setText(getResources().getString(R.string.success), getResources().getColor(R.color.ios_green_color));
    }

    /**
     * The value comes from the OtaDeviceInfo delivered with status 52 and is passed straight to
     * the ring.
     */
    private void onOtaProgress(int progress) {
        mTvCurrOtaStatus.setText(getString(R.string.updating));
        mBtStartOta.setText(getString(R.string.updating));
        mRoundProgressBar.setProgress(progress);
    }

    private void onLeScanEvent(LeScanEvent event) {
        // The returned string is matched against the three scan event names registered in
        // onCreate; any other value is ignored.
        String s = event.b();
        switch (s) {
            case "com.telink.bluetooth.light.EVENT_LE_SCAN":
                DeviceInfo deviceInfo = event.getDeviceInfo();
                LogUtil.log("OTATest", "meshAddress==" + deviceInfo.meshAddress);
                int meshAddr = deviceInfo.meshAddress;
                // Only the light whose mesh address equals the one from the intent is connected;
                // other lights seen in the scan are only logged.
                if (meshAddr == meshAddress) {
                    onDeviceFound(deviceInfo.macAddress);
                }
                break;

            // Both a scan timeout and a scan completion go to onOtaFail, which rescans or gives up
            // depending on mTryCount and isSuccess.
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT":
                onOtaFail();
                break;
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED":
                onOtaFail();
                break;
        }
    }

    /**
     * Synchronized on the activity, so overlapping calls run one at a time; the service is idled
     * before connecting to the found MAC address with timeout 15.
     */
    private synchronized void onDeviceFound(String macAddress) {
        mTvCurrOtaStatus.setText(getString(R.string.find_device));
        TelinkLightService.Instance().idleMode(true);
        TelinkLightService.Instance().connect(macAddress, FIRMWARE_VERSION_MIN_LIMIT * 15);
    }

    private void start() {
        Manufacture.b builder = new Manufacture.b();
        // Example: a light reporting 1.35 gets 10, while one reporting 1.32 or the default 0.0
        // gets 55; the finished builder is then handed to Manufacture.i.
        builder.b(mCurrVersion > 1.32f ? OTA_MODE_COUNT_LOW_VERSION : OTA_MODE_COUNT_HIGH_VERSION);
        builder.c(OTA_MODE_TIME_OUT);
        Manufacture.i(builder.a());
        TelinkLightService.Instance().idleMode(true);
        // The scan is posted 500 ms later on the shared MeshManager handler, after the service has
        // been put into idle mode.
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        }, 500);
    }

    private void startScan() {
        mTvCurrOtaStatus.setText(getString(R.string.search));
        ScanParams scanParams = ConnectionParamsFactory.createDefault();
        // Scans filter by the current mesh's name, so getCurrentMesh must return a mesh when the
        // update starts.
        scanParams.setName(MeshManager.getInstance().getCurrentMesh().name);
        scanParams.setTimeout(FIRMWARE_VERSION_MIN_LIMIT * 15);
        TelinkLightService.Instance().startScan(scanParams);
    }

    private void onDeviceEvent(DeviceStatusEvent event) {
        String s = event.b();
        switch (s) {

            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                // The data is cast to DeviceInfo for every status, and for status 52 also to
                // OtaDeviceInfo, so progress events must carry an OtaDeviceInfo.
                DeviceInfo deviceInfo = (DeviceInfo) event.getData();
                int status = deviceInfo.status;
                // status codes reported by the light service
                switch (status) {
                    // Status 1 leads to login, 3 to the upload, 52 to progress, 50 to success, 4
                    // to the retry logic, and 51 only clears isSuccess; other statuses are
                    // ignored.
                    case 1:
                        login();
                        break;
                    case 4:
                        onOtaFail();
                        break;
                    case 52:
                        onOtaProgress(((OtaDeviceInfo) event.getData()).progress);
                        break;
                    case 50:
                        onOtaCompleted();
                        break;
                    case 51:
                        isSuccess = false;
                        break;
                    case 3:
                        startOta();
                        mRoundProgressBar.resetRingProgressBar();
                        break;
                }
        }
    }

    private void startOta() {

        // The upload starts one second after status 3; the button stays disabled and greyed until
        // timeOut or onOtaCompleted makes it clickable again.
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFirmwareData == null || mFirmwareData.length == 0) {
                    DeviceOTAActivity.this.showToast("mFirmwareData no exist");
                    return;
                }
                mTvCurrOtaStatus.setText(getString(R.string.start_ota));
                mBtStartOta.setClickable(false);
                mBtStartOta.setBackground(getResources().getDrawable(R.drawable.btn_unable_background));
                TelinkLightService.Instance().startOta(mFirmwareData);
            }
        }, 1000);
    }

    private void login() {
        // Mesh name and password are each passed through fixLength with length 16 before login.
        TelinkLightService.Instance().login(StringUtil.fixLength(MeshManager.getInstance().getCurrentMesh().name, 16), StringUtil.fixLength(MeshManager.getInstance().getCurrentMesh().password, 16));
    }

    /**
     * Ends a failed run: re-enables the button, idles the service and marks the ring as failed in
     * red.
     */
    private void timeOut() {
        mBtStartOta.setClickable(true);
        TelinkLightService.Instance().idleMode(true);
        mTvCurrOtaStatus.setText(getString(R.string.find_not_device));
        mRoundProgressBar.setText(getString(R.string.fail), getResources().getColor(R.color.ios_red_color));
    }
}
