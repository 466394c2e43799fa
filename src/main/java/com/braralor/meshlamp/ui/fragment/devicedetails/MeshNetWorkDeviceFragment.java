/*
 * Runs the screen that turns one mesh lamp into a Wi-Fi gateway for the current mesh, and lets the
 * user delete that lamp. The lamp's firmware reply sets a version number, which decides the path
 * when the user starts: below 0.7 the cloud SDK runs EZ-mode Wi-Fi pairing; otherwise the token,
 * SSID and password go to the lamp over the mesh and a Bluetooth-mesh activator waits for it to
 * appear. A scheduled ticker moves a progress bar from 0 to 100, listener steps jump it to 90 and
 * 98, and reaching 100 without success stops both activators and offers a retry. On success the
 * gateway is added to the current mesh's gateway map and the whole map is saved as JSON under the
 * mesh name. The start button's text doubles as the screen state that onClick reads.
 */
package com.braralor.meshlamp.ui.fragment.devicedetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telink.bluetooth.light.NotificationInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshActivatorListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.braralor.meshlamp.application.MeshLampApplication;
import com.braralor.meshlamp.ui.activity.BaseActivity;
import com.braralor.meshlamp.ui.activity.MainActivity;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.NewCustomSeekBar;
import com.ws.mesh.asled.R;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import unnamed.MeshGatewayInfo;
import unnamed.DatabaseHelper;
import unnamed.LampJsonUtils;
import unnamed.MeshCommandSender;
import unnamed.NotificationEvent;
import unnamed.ByteUtils;
import unnamed.BlueMeshSession;
import unnamed.MeshManager;
import unnamed.TaskScheduler;
import unnamed.AppUtils;

/**
 * Listens for clicks on its own views and for firmware events from the application; the receiver,
 * the event listener and the progress task are all registered during the view's life and released
 * in onDestroy.
 */
public class MeshNetWorkDeviceFragment extends BaseFragment implements View.OnClickListener, EventListener<String> {
    private static final String TAG = MeshNetWorkDeviceFragment.class.getSimpleName();
    private TextView mCurrentWifiSSID;
    private Button mChangeSSID;
    private EditText mCurrWifiPassword;
    private Button mBtnStartConfig;
    private LinearLayout mBackView;
    private NewCustomSeekBar mCustomSeekBar;
    private int mDeviceMeshAddress;//当前设备的mesh地址

    private ITuyaBlueMeshActivator mMeshActivator;//蓝牙mesh配网
    private ITuyaActivator mITuyaActivator;//EZ模式配网

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {   //监听wifi的连接状态
                checkWifiNetworkStatus();
            }
        }
    };

    /**
     * Read by the progress ticker when it reaches 100: while it is false, reaching 100 counts as a
     * failed attempt.
     */
    public boolean isSuccess = false;

    /**
     * Shared by the ticker and by both listeners; the ticker adds 1 per run, the step callbacks
     * jump it to 90 or 98, and every failure path puts it back to 0 so a retry starts from an
     * empty bar.
     */
    private int mCurrPosition = 0;//当前进度

    /**
     * Stays at -1 until a matching firmware reply arrives, so a lamp that never answers is paired
     * through the EZ path because -1 is below 0.7.
     */
    private float mCurrDevVersion = -1;//当前设备的版本 >= 0.7 为蓝牙配网

    /**
     * Each run either advances the bar by one or, at 100, ends the attempt; a run that started at
     * 98 after device_bind_success needs two more runs to reach 100.
     */
    private Runnable mConfigData = new Runnable() {
        @Override
        public void run() {
            //当前加载的进度区间0-100，配网成功后任务被移除
            if (mCurrPosition < 100) {
                mCurrPosition += 1;
                // The bar is updated through the shared handler rather than from the ticker's own
                // run.
                MeshManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCustomSeekBar.setCurrProgress(mCurrPosition);
                    }
                });
            } else {
                // Stops the activators that configuring started; the version may have changed
                // since onClick chose one.
                if (!isSuccess) {
                    //退出设备模式
                    if (mITuyaActivator != null) {
                        mITuyaActivator.stop();
                    }
                    if (mMeshActivator != null) {
                        mMeshActivator.stop();
                    }
                    // Removing the task here stops further runs, so the failure branch below runs
                    // once per attempt.
                    TaskScheduler.getInstance().removeTask(mConfigData);

                    // The text is set to retry so the next click on this button passes the start
                    // check in onClick again.
                    mBtnStartConfig.setText(R.string.retry);
                    mBtnStartConfig.setClickable(true);
                    MeshManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure text is drawn only while the fragment is attached, since
                            // getResources needs an attached fragment.
                            if (isAdded()) {
                                mCustomSeekBar.setShowText(getResources().getString(R.string.fail), 0x99ff0000);
                            }
                        }
                    });
                    mCurrPosition = 0;
                }
            }
        }
    };

    /**
     * Starts EZ-mode Wi-Fi pairing with the token from getMeshToken; results arrive at mListener,
     * and the activator is kept in a field so the ticker, the error handler and onDestroy can stop
     * or destroy it.
     */
    private void beginConfig(String token, String ssid, String password) {
        mITuyaActivator = TuyaActivator.getInstance().newMultiActivator(new ActivatorBuilder().setSsid(ssid).setContext(getActivity())
                .setPassword(password).setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(100).setToken(token)
                .setListener(mListener));
        mITuyaActivator.start();
    }

    //配网成功失败
    public IBlueMeshActivatorListener mIBlueMeshActivatorListener = new IBlueMeshActivatorListener() {
        //当前的步骤 device_bind_success 设备绑定成功
        @Override
        public void onStep(String step, Object data) {
            // Only these two steps move the bar; any other step name is ignored and the ticker
            // keeps counting.
            switch (step) {
                case "device_find":
                    MeshManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //发现设备
                            mCurrPosition = 90;
                            mCustomSeekBar.setCurrProgress(mCurrPosition);
                        }
                    });
                    break;
                case "device_bind_success":
                    MeshManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //设备绑定成功
                            mCurrPosition = 98;
                            mCustomSeekBar.setCurrProgress(mCurrPosition);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onSuccess(BlueMeshSubDevBean deviceBean) {
            // The mesh path uses the sub-device id both as the map key and as the gateway's net
            // id.
            String DeviceId = deviceBean.getDevId();
            mMeshActivator.stop();
            // Removing the ticker first keeps it from reaching 100 and reporting failure after the
            // lamp has already joined.
            TaskScheduler.getInstance().removeTask(mConfigData);
            mBtnStartConfig.setClickable(true);

            MeshGatewayInfo meshGatewayInfo = new MeshGatewayInfo();
            meshGatewayInfo.createTime = System.currentTimeMillis();
            // Links the cloud gateway record to this lamp's mesh address, taken from the
            // activity's intent.
            meshGatewayInfo.gatewayMeshId = mDeviceMeshAddress;
            meshGatewayInfo.gatewayNetId = deviceBean.getDevId();

            MeshManager.getInstance().getCurrentMesh().gatewayData.put(DeviceId, meshGatewayInfo);
            // The whole gateway map of the current mesh is written again, not just the new entry,
            // keyed by the mesh name.
            DatabaseHelper.getInstance().put(MeshManager.getInstance().getCurrentMesh().name, LampJsonUtils.gatewayMapToJsonString(MeshManager.getInstance().getCurrentMesh().gatewayData));
            // After a one-second delay the button reads success, so a later click finishes the
            // activity; clicks during the delay still see the in-progress text and only show a
            // toast.
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        mBtnStartConfig.setText(getString(R.string.success));
                        mCustomSeekBar.setShowText(getString(R.string.success), 0xff44db5e);
                    }
                }
            }, 1000);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            // Stops the activator and the ticker together so neither reports again, then offers a
            // retry from an empty bar.
            mMeshActivator.stop();
            Log.i(TAG, "error==" + errorCode + errorMsg);
            TaskScheduler.getInstance().removeTask(mConfigData);
            mBtnStartConfig.setText(R.string.retry);
            mBtnStartConfig.setClickable(true);
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    mCustomSeekBar.setShowText(getString(R.string.fail), 0x99ff0000);
                }
            });
            mCurrPosition = 0;
        }
    };
    /**
     * Receives the outcome of the EZ-mode path started in beginConfig, moving the bar in the same
     * way as the mesh listener.
     */
    public ITuyaSmartActivatorListener mListener = new ITuyaSmartActivatorListener() {
        @Override
        public void onStep(String step, Object data) {
            Log.i(TAG, step + (JSON.toJSONString(data)));
            switch (step) {
                case "device_find":
                    MeshManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //发现设备
                            mCurrPosition = 90;
                            mCustomSeekBar.setCurrProgress(mCurrPosition);
                        }
                    });
                    break;
                case "device_bind_success":
                    MeshManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //设备绑定成功
                            mCurrPosition = 98;
                            mCustomSeekBar.setCurrProgress(mCurrPosition);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onActiveSuccess(GwDevResp devResp) {
            // Unlike the mesh path, the map key is the gateway id while the stored net id comes
            // from getId, so the two values can differ here.
            String DeviceId = devResp.getGwId();
            mITuyaActivator.stop();
            // Cancels the ticker before it can reach 100 and treat this attempt as failed.
            TaskScheduler.getInstance().removeTask(mConfigData);
            mBtnStartConfig.setClickable(true);

            MeshGatewayInfo meshGatewayInfo = new MeshGatewayInfo();
            meshGatewayInfo.createTime = System.currentTimeMillis();
            meshGatewayInfo.gatewayMeshId = mDeviceMeshAddress;
            meshGatewayInfo.gatewayNetId = devResp.getId();

            MeshManager.getInstance().getCurrentMesh().gatewayData.put(DeviceId, meshGatewayInfo);
            // Saves the updated gateway map as JSON under the current mesh's name so it outlasts
            // this screen.
            DatabaseHelper.getInstance().put(MeshManager.getInstance().getCurrentMesh().name, LampJsonUtils.gatewayMapToJsonString(MeshManager.getInstance().getCurrentMesh().gatewayData));
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        mBtnStartConfig.setText(getString(R.string.success));
                        mCustomSeekBar.setShowText(getString(R.string.success), 0xff44db5e);
                    }
                }
            }, 1000);
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            // Same recovery as the mesh failure path: stop the activator, cancel the ticker, reset
            // the bar to 0 and relabel the button retry.
            mITuyaActivator.stop();
            Log.i(TAG, "error==" + errorMsg + errorCode);
            TaskScheduler.getInstance().removeTask(mConfigData);
            mBtnStartConfig.setText(R.string.retry);
            mBtnStartConfig.setClickable(true);
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    mCustomSeekBar.setShowText(getString(R.string.fail), 0x99ff0000);
                }
            });
            mCurrPosition = 0;
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view and wires every control; the lamp's mesh address comes from the
        // launching activity's intent and is 0 when the extra is missing.
        View inflate = View.inflate(getActivity(), R.layout.frag_mesh_network_dev_ctrl, null);
        mCurrentWifiSSID = (TextView) inflate.findViewById(R.id.current_network_ssid);
        mChangeSSID = (Button) inflate.findViewById(R.id.change_current_wifi);
        mCurrWifiPassword = (EditText) inflate.findViewById(R.id.current_network_password);
        mBtnStartConfig = (Button) inflate.findViewById(R.id.begin_config);
        mBackView = (LinearLayout) inflate.findViewById(R.id.ll_back_view);
        mCustomSeekBar = (NewCustomSeekBar) inflate.findViewById(R.id.config_gateway_progress);
        TextView mDelDevText = (TextView) inflate.findViewById(R.id.tv_del_dev);
        // Every later message, delete and gateway record on this screen uses this address.
        int meshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0);
        mDeviceMeshAddress = meshAddress;
        ((MeshLampApplication) getActivity().getApplication()).addEventListener("com.telink.bluetooth.light.EVENT_GET_FIRMWARE", this);

        mBtnStartConfig.setOnClickListener(this);
        mChangeSSID.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        // Cloud removal happens first where the brand check passes; otherwise the lamp is only
        // deleted locally.
        mDelDevText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isSupportedBrand()) {
                    // For supported brands, the cloud sub-device must be removed first. Only after
                    // that succeeds is the local record deleted. A missing deviceId shows
                    // "unknown" and deletes nothing.
                    if (TextUtils.isEmpty(MeshManager.devices.get(mDeviceMeshAddress).deviceId)) {
                        showToast(getString(R.string.unknow));
                    } else {
                        showDialog(getActivity());
                        MeshManager.currentMesh.removeMeshSubDev(MeshManager.devices.get(mDeviceMeshAddress).deviceId, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                showToast(error);
                                dismiss();
                            }

                            @Override
                            public void onSuccess() {
                                dismiss();
                                showToast(getString(R.string.success));
                                localDeleteDev(true);
                            }
                        });
                    }
                } else {
                    localDeleteDev(false);
                }
            }
        });

        // Sent once per view creation to the lamp at this screen's mesh address.
        MeshCommandSender.sendRawC7(mDeviceMeshAddress);
        //注册WiFi广播监听
        registerWifiReceiver();
        return inflate;
    }

    /**
     * The flag is true after a cloud removal has already succeeded: then the screens close at
     * once; when false the dialog stays for two seconds first.
     */
    private void localDeleteDev(boolean value) {
        showDialog(getActivity());
        // Without a stored row nothing is removed.
        int deviceIndex = MeshManager.getDeviceStore().deleteByAddress(Integer.toString(mDeviceMeshAddress));
        if (deviceIndex == -1) {
            dismiss();
            showToast(getString(R.string.delete_fail));
            return;
        }
        // After the stored row is gone, the device is dropped from the in-memory map, sent a
        // message, and removed from the manager, in that order.
        MeshManager.devices.remove(mDeviceMeshAddress);
        MeshCommandSender.sendRawE3(mDeviceMeshAddress);
        MeshManager.getInstance().removeDevice(mDeviceMeshAddress);
        if (value) {
            dismiss();
            // Finishes every tracked activity except the main one, which returns the user to the
            // main screen after the deletion.
            Iterator<Map.Entry<String, BaseActivity>> iterator = MeshManager.activities.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BaseActivity> next = iterator.next();
                if (!next.getKey().equals(MainActivity.class.getSimpleName())) {
                    next.getValue().finish();
                }
            }
        } else {
            // The local-only path keeps the progress dialog up for 2000 ms before closing the
            // screens.
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    Iterator<Map.Entry<String, BaseActivity>> iterator = MeshManager.activities.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, BaseActivity> next = iterator.next();
                        if (!next.getKey().equals(MainActivity.class.getSimpleName())) {
                            next.getValue().finish();
                        }
                    }
                }
            }, 2000);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases everything this screen registered or started: receiver, progress task, event
        // listener, session and both activators.
        unRegisterWifiReceiver();
        TaskScheduler.getInstance().removeTask(mConfigData);
        MeshManager.application.removeEventListener(this);
        BlueMeshSession.release();
        if (mMeshActivator != null) {
            mMeshActivator.stop();
        }
        if (mITuyaActivator != null) {
            // The EZ activator is destroyed rather than only stopped, while the mesh activator is
            // only stopped.
            mITuyaActivator.onDestroy();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //如果wifi没有打开，设置立即打开wifi
        if (!WiFiUtil.isWifiOpen(WiFiUtil.getWifiManager(getActivity()))) {
            //打开Wi-Fi
            WiFiUtil.getWifiManager(getActivity()).setWifiEnabled(true);
            mCurrentWifiSSID.setText(R.string.un_connect);
        } else {
            mCurrentWifiSSID.setText(WiFiUtil.getSSID(WiFiUtil.getWifiManager(getActivity())));
        }
    }

    //监听当前设备的版本号
    @Override
    public void performed(Event<String> event) {
        // Only the firmware event is handled; all other events are ignored.
        if (event.b() == "com.telink.bluetooth.light.EVENT_GET_FIRMWARE") {
            onDeviceFirmware((NotificationEvent) event);
        }
    }

    private void onDeviceFirmware(NotificationEvent event) {
        //获取通知信息
        NotificationInfo notificationInfo = event.getNotificationInfo();
        // Only the low byte of the sender address is compared, so a source of 0x0105 matches a
        // lamp at address 5.
        if ((notificationInfo.src & 0xFF) != mDeviceMeshAddress) {
            return;
        }

        byte[] param = notificationInfo.params;
        Log.i("test_data", ByteUtils.bytesToHex(param, ""));
        byte[] bytes = new byte[4];
        // Bytes 1 to 4 of the parameters are read as four text characters; for example the bytes
        // '0', '.', '6', '5' give "0.65", a version below 0.7 that selects EZ pairing.
        System.arraycopy(param, 1, bytes, 0, bytes.length);
        String s = null;
        try {
            s = new String(bytes, "utf-8");
            // A reply containing "V" is treated as version 1.36, which sends configuration down
            // the Bluetooth mesh path (>= 0.7). Any other text must parse as a float; non-numeric
            // text leaves the version as it was.
            if (s.contains("V")) {
                mCurrDevVersion = 1.36f;
            } else {
                mCurrDevVersion = Float.parseFloat(s);
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The start button's current text is the state: start or retry begins an attempt, success
        // closes the screen, and any other text means an attempt is running.
        if (v == mBtnStartConfig) {
            Log.i(TAG, MeshManager.getInstance().getCurrentMesh().netId + "");

            String trimStartOrRetry = mBtnStartConfig.getText().toString().trim();
            if (getString(R.string.start_config).equals(trimStartOrRetry) || getString(R.string.retry).equals(trimStartOrRetry)) {
                // Each attempt fetches a fresh token for the current mesh's net id; a token
                // failure shows the SDK's code and message and leaves the button unchanged.
                TuyaActivator.getInstance().getMeshToken(MeshManager.getInstance().getCurrentMesh().netId, new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        String ssid = WiFiUtil.getCurrentSSID(getActivity());
                        String password = mCurrWifiPassword.getText().toString().trim();
                        // With no connected SSID the attempt ends silently here, before the button
                        // changes or the ticker starts.
                        if (TextUtils.isEmpty(ssid)) {
                            //没有连接wifi
                            return;
                        }
                        Log.i(TAG, "Token received");
                        Log.i(TAG, "ssid" + ssid);
                        // 根据设备版本选择配网方式，将获取到的token传输给设备
                        if (mCurrDevVersion < 0.7f) {
                            beginConfig(token, ssid, password);
                        } else {
                            // The token, SSID and password are packed once here and sent from a
                            // scheduler task.
                            final byte[] packet = AppUtils.buildPacket(token, ssid, password);
                            TaskScheduler.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    MeshCommandSender.sendLongPayload(mDeviceMeshAddress, packet);
                                }
                            });
                            // The mesh activator is started right after the send is queued, so it
                            // is already waiting when the lamp joins.
                            mMeshActivator = TuyaActivator.getInstance().newBlushMeshActivator(token, mIBlueMeshActivatorListener);
                            mMeshActivator.start();
                        }

                        mBtnStartConfig.setText(getString(R.string.configing));
                        // Blocking the button keeps a second attempt from starting while this one
                        // runs; every success and failure path makes it clickable again.
                        mBtnStartConfig.setClickable(false);
                        //开始更新配网进度
                        TaskScheduler.getInstance().schedule(mConfigData, 1000, 0);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        showToast(s + s1);
                    }
                });

            } else if (getString(R.string.success).equals(trimStartOrRetry)) {
                getActivity().finish();
            } else {
                showToast(getString(R.string.configing));
            }
        } else if (v == mChangeSSID) {
            userOtherWifi();
        } else if (v == mBackView) {
            getActivity().finish();
        }
    }

    /**
     * 检测WiFi网络状态
     */
    public void checkWifiNetworkStatus() {
        // Updates the label only when a network is available and an SSID is known, so during a
        // disconnect the previous text stays.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            String currentSSID = WiFiUtil.getCurrentSSID(getActivity());
            if (!TextUtils.isEmpty(currentSSID)) {
                mCurrentWifiSSID.setText(currentSSID);
            }
        }
    }

    //取消wifi的广播
    private void unRegisterWifiReceiver() {
        // Unregistering can fail if the receiver was never registered; the exception is only
        // printed so onDestroy continues.
        try {
            if (mBroadcastReceiver != null) {
                getActivity().unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册wifi的广播
    private void registerWifiReceiver() {
        try {

            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // Registration uses the host activity, so the receiver lives as long as that
            // activity's context allows and must be undone in onDestroy.
            getActivity().registerReceiver(mBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到系统WiFi设置界面
     */
    public void userOtherWifi() {
        // Opens the system Wi-Fi settings so the user can join a different network; the receiver
        // then updates the SSID label.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // 验证是否可用
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        } else {
            // 跳转到Wi-Fi设置页面
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // 验证是否可用
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
    }
}
