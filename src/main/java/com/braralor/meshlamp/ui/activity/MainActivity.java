/*
 * Hosts the main screen, whose ViewPager shows a single DeviceListFragment, and keeps
 * mDeviceSparseArray, the visible lamps keyed by mesh address, in step with the shared
 * MeshManager.devices cache. Updates come from two sources. Telink events arrive through performed
 * and are dispatched to handlers by event name. Callbacks from the Tuya mesh listener are used
 * only while the Telink service is not logged in, and initNetData reloads the list in that same
 * case. onCreate builds the views and loads the cache, onStart registers event listeners, onResume
 * checks for a mesh switch, connects and reloads the list two seconds later, and onDestroy undoes
 * the registrations.
 */
package com.braralor.meshlamp.ui.activity;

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
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telink.TelinkApplication;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.NotificationInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.umeng.analytics.MobclickAgent;
import com.braralor.meshlamp.application.MeshLampApplication;
import com.braralor.meshlamp.model.Mesh;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.adapter.HomePagerAdapter;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.ui.fragment.mainpages.DeviceListFragment;
import com.ws.mesh.asled.R;

import java.util.LinkedList;
import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.AutoConnectParams;
import unnamed.AutoRefreshParams;
import unnamed.BlueMeshSession;
import unnamed.ConnectionParamsFactory;
import unnamed.DeviceConverter;
import unnamed.DeviceInfo2;
import unnamed.DeviceStatusEvent;
import unnamed.LightStatusMessage;
import unnamed.LogUtil;
import unnamed.MeshCommandSender;
import unnamed.MeshErrorEvent;
import unnamed.MeshManager;
import unnamed.MeshSessionManager;
import unnamed.NotificationEvent;
import unnamed.ServiceEvent;
import unnamed.StatusBarUtil;
import unnamed.AppUtils;
import unnamed.ByteUtils;
import unnamed.DayNightBean;

/**
 * app主界面
 */
public class MainActivity extends BaseActivity implements EventListener<String> {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Filled once by setCurrPage with only the device list fragment, then handed to the pager
     * adapter.
     */
    private List<BaseFragment> mFragmentList;

    private HomePagerAdapter mAdapter;
    private Mesh mMesh;
    private ProgressBar mProgressBar;

    private ViewPager mFragViewPage;

    private RelativeLayout mRlTopTitle; // 屏幕最顶端的tilte，点击可以跳到当前列表的最顶端
    private ImageView mSetting;

    /**
     * Created by setCurrPage inside onCreate; most handlers below dereference it without a null
     * check, so they rely on onCreate having run first.
     */
    private DeviceListFragment mDeviceListFragment;

    /**
     * Keyed by mesh address and created in onCreate; it is one shared instance that handlers
     * clear, remove from and refill in place, and it is passed to the fragment on each full
     * refresh.
     */
    private SparseArray<DeviceInfo2> mDeviceSparseArray; //用来存放灯的数据



    /**
     * Reacts only to Bluetooth adapter state changes; the filter in registerReceiver admits only
     * that action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra yields 0, which matches none of the cases below, so such a
                // broadcast changes nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        showToast(getString(R.string.ble_close));
                        // With Bluetooth off, the list is rebuilt from the Tuya mesh data;
                        // initNetData itself returns early if the Telink service still reports a
                        // login.
                        initNetData();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // 蓝牙打开
                        showToast(getString(R.string.ble_open));
                        // The service is put into idle mode before autoConnect starts a new
                        // attempt with the current mesh name and password.
                        TelinkLightService.Instance().idleMode(true);
                        autoConnect();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    };
    /**
     * Set in onCreate from getApplication(); addListener registers this activity on it and
     * onDestroy removes it.
     */
    public MeshLampApplication mMeshLampApplication;

    /**
     * 监听wifi状态广播
     */
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }
    };


    private int connectMeshAddress;

    /**
     * Once the light service reports it is connected, the same reconnect path used by onResume and
     * the Bluetooth receiver is started.
     */
    private void onServiceConnected(ServiceEvent event) {
        autoConnect();
    }

    /**
     * 自动重连函数，连接到之前的灯网
     */
    private void autoConnect() {
        // Without a service instance nothing happens at all, including the listener registration
        // and the refresh.
        if (TelinkLightService.Instance() != null) {
            ITuyaBlueMesh iTuyaBlueMesh = MeshManager.currentMesh;
            if (iTuyaBlueMesh != null) {
                // Whatever listener the current Tuya mesh holds is unregistered before
                // mIMeshDevListener is registered, so each call ends with this screen's listener
                // attached to the current instance.
                MeshManager.currentMesh.unRegisterMeshDevListener();
                MeshManager.currentMesh
                        .registerMeshDevListener(mIMeshDevListener);
            }
            // A locked manager returns here, before both the connect attempt and the auto refresh.
            if (MeshManager.getInstance().isLocked()) {
                return;
            }
            // In mode 8 no new connect is started, but the refresh below still runs.
            if (TelinkLightService.Instance().getMode() != 8) {
                AutoConnectParams connectParams = ConnectionParamsFactory.createAutoConnectParams();
                connectParams.setMeshName(MeshManager.getInstance().getCurrentMesh().name);
                connectParams.setPassword(MeshManager.getInstance().getCurrentMesh().password);
                connectParams.setConnectType(7);
                connectParams.setAutoReconnect(true);
                //调用autoConnect进行连接
                TelinkLightService.Instance().autoConnect(connectParams);
            }
            // Runs whenever the manager is not locked, whether or not a connect attempt was
            // started above.
            ReFreshNotify(); // 启用自动刷新
        }
    }

    /**
     * 开始刷新
     */
    public void ReFreshNotify() {
        LogUtil.log(TAG, "自动刷新模式");
        AutoRefreshParams refreshParams = ConnectionParamsFactory.createAutoRefreshParams();
        refreshParams.setRefreshType(2);
        refreshParams.setIntervalMs(2000);
        TelinkLightService.Instance().autoRefreshNotify(true, refreshParams);
    }

    /**
     * 通过设备指令广播来更新灯列表的状态
     * @param event
     */
    private void onDeviceType(NotificationEvent event) {
        synchronized (this){
            DeviceInfo2 device = DeviceConverter.convert(event.getNotificationInfo());  // 更新灯信息
            // convert may return null, in which case only the type probe below runs.
            if(device != null){
                mDeviceListFragment.notifyDataSetChanged(device, 2); // 刷新列表
            }
            // Only one still-untyped device gets the EA command per event; the next device is
            // probed on a later event, once the earlier one has its type.
            int id = hasAllType();
            if (id != -1) {
                MeshCommandSender.sendEaCommand(id);
            }
        }

    }

    private void onMeshError(MeshErrorEvent event){

    }

    private void onDeviceFirmware(NotificationEvent event){
        NotificationInfo info = event.getNotificationInfo();
        int deviceId = info.src;

    }

    /**
     * mesh离线时清空设备列表
     */
    private void onMeshOffline(){
        mDeviceSparseArray.clear();
        // Every cached device is marked offline, while the visible list is emptied rather than
        // marked.
        for (int i = 0; i < MeshManager.devices.size(); i++) {
            MeshManager.devices.valueAt(i).online = false;
        }
        mDeviceListFragment.notifyDataSetChanged(mDeviceSparseArray); // 刷新列表
    }



    /**
     * Merges a batch of online-status items into the visible list and MeshManager.devices. A
     * null or empty batch is ignored. Items are handled in order, and "continue" skips one item
     * without stopping the batch.
     */
    private synchronized void onOnlineStatusNotify(NotificationEvent event) {

        // Unchecked cast: the parsed data is assumed to be a list of OnlineStatusItem, and a
        // different type would throw only when an item is read.
        List<LightStatusMessage.OnlineStatusItem> data = (List<LightStatusMessage.OnlineStatusItem>) event.getParsedData();

        if (data == null || data.size() <= 0) {
            return;
        }

        for (LightStatusMessage.OnlineStatusItem item : data) {

            final int meshAddress = item.meshAddress;
            final ConnectionStatus stat = item.connectionStatus;
            final int brightness = item.brightness;
            final int online = item.online;

            // A device marked as deleted is removed from the visible list and from the device
            // store on every notification that still mentions it.
            if(MeshManager.getInstance().isDeletedDevice(meshAddress)){
                mDeviceSparseArray.remove(meshAddress); // 删除设备信息
                MeshManager.getDeviceStore().deleteByAddress(String.valueOf(meshAddress)); // 删除数据库设备信息
                if(mDeviceListFragment!=null) mDeviceListFragment.notifyDataSetChanged(mDeviceSparseArray);
                continue;
            }

            DeviceInfo2 deviceInfo = mDeviceSparseArray.get(meshAddress);

            // Not visible yet: an online report adds the device, and an offline report only
            // updates the cache.
            if(deviceInfo == null){ // 收到的设备不在列表里
                if(online != 0){ // 收到在线设备通知
                    DeviceInfo2 mDeviceInfo  = new DeviceInfo2();
                    mDeviceInfo.meshAddress = meshAddress;
                    mDeviceInfo.status = stat;
                    mDeviceInfo.brightness = brightness;
                    // Defaults for a device seen for the first time: type 41215, which is still
                    // unknown, and a name like "light-5" for address 5. A cached device is listed
                    // itself, so later updates reach the object the list shows.
                    mDeviceInfo.type = 41215;
                    mDeviceInfo.name = "light-" + meshAddress;
                    DeviceInfo2 deviceCache = MeshManager.devices.get(meshAddress); // 判断缓存中是否存在设备数据
                    if (deviceCache != null) {
                        deviceCache.status = stat;
                        deviceCache.brightness = brightness;
                        mDeviceInfo = deviceCache;
                    } else { // 缓存中不存在此设备
                        // 若是设备信息为空, 初始化数据
                        mDeviceInfo.sceneItems = new SparseArray<>();
                        mDeviceInfo.dayNightBean = new DayNightBean();
                        // Each new device is stored in both the cache and the database with type
                        // 41215, so it stays untyped until its type is learned.
                        MeshManager.devices.put(meshAddress, mDeviceInfo); // 放入缓存列表中
                        // 插入数据库
                        MeshManager.getDeviceStore().insertDevice(mDeviceInfo.name, String.valueOf(meshAddress), "", "",
                                0, 0, 0, 0, 0,String.valueOf(41215), "",
                                brightness, "0.0", "", "", "", "");
                    }
                    // A cached device whose type is already known is not probed; an untyped one is
                    // probed again on each online report until its type changes.
                    if(mDeviceInfo.type == 41215) MeshCommandSender.sendEaCommand(meshAddress);
                    mDeviceInfo.refresh();
                    // The object put here is the cached instance when one exists, so later cache
                    // edits show in the list without copying.
                    mDeviceSparseArray.put(meshAddress,mDeviceInfo);
                    if(mDeviceListFragment!=null) mDeviceListFragment.notifyDataSetChanged(mDeviceSparseArray);
                }else { // 收到离线设备通知
                    // An offline report for a device that is neither listed nor cached is ignored.
                    if(MeshManager.devices.get(meshAddress) == null){
                        continue;
                    }
                    DeviceInfo2 deviceCache = MeshManager.devices.get(meshAddress);
                    // The cache entry is kept but marked offline; a later online report goes
                    // through the branch above and reuses this same object.
                    deviceCache.status = ConnectionStatus.OFFLINE;
                    mDeviceSparseArray.remove(meshAddress);
                    if(mDeviceListFragment!=null) mDeviceListFragment.notifyDataSetChanged(mDeviceSparseArray);
                }
            }else { // 收到的设备在列表里
                if(online != 0){

                    // Status and brightness are written before the cache check, so if the device
                    // is not cached they stay set but no list refresh follows.
                    deviceInfo.status = stat;
                    deviceInfo.brightness = brightness;
                    DeviceInfo2 deviceCache = MeshManager.devices.get(meshAddress);
                    if(deviceCache==null) {
                        continue;
                    }
                    deviceCache.status = stat;
                    DeviceInfo2 device = MeshManager.devices.get(meshAddress);
                    if(device!=null){
                        // The name, type and online flag come from the cache, so a type learned
                        // elsewhere stops the 41215 probe on the next line.
                        deviceInfo.name = device.name;
                        deviceInfo.type = device.type;
                        deviceInfo.online = device.online;
                    }
                    if(deviceInfo.type == 41215) MeshCommandSender.sendEaCommand(meshAddress);
                    deviceInfo.refresh();
                    if(mDeviceListFragment!=null) mDeviceListFragment.notifyDataSetChanged(deviceInfo, 2);

                }else {
                    if(MeshManager.devices.get(meshAddress) == null){
                        continue;
                    }
                    DeviceInfo2 deviceCache = MeshManager.devices.get(meshAddress);
                    deviceCache.status = ConnectionStatus.OFFLINE;
                    mDeviceSparseArray.remove(meshAddress);
                    // The removed item is passed to the fragment with code 3; the other removal
                    // paths pass the whole array instead.
                    if(mDeviceListFragment!=null) mDeviceListFragment.notifyDataSetChanged(deviceInfo, 3);
                }


            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In mode -1 the launcher is started and the process is killed, so nothing after this line
        // runs.
        restart(); // 判断是否需要重启
        setContentView(R.layout.activity_main);
        Log.i(TAG, "onCreate");
        StatusBarUtil.setStatusBarColor(this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        mFragmentList = new LinkedList<>();
        mFragViewPage = (ViewPager) findViewById(R.id.main_viewpager); // 中间内容区域
        mSetting = (ImageView) findViewById(R.id.enter_setting);
        mRlTopTitle = (RelativeLayout) findViewById(R.id.rl_main_top_title);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_login);
        // Runs before mDeviceSparseArray exists, so the fragment and adapter are created with no
        // device data.
        setCurrPage(); // 初始化中间内容区域
        mMeshLampApplication = (MeshLampApplication) getApplication();
        if (MeshManager.application == null) {
            MeshManager.application = mMeshLampApplication;
        }
        //判断当前的mTelinkLightService是否为null
        if (TelinkLightService.Instance() == null) {
            // With no service instance yet, the application's doInit is called to set things up.
            mMeshLampApplication.doInit();
        }
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入设置界面
                if (MeshManager.activities.get(SettingActivity.class.getSimpleName()) == null) {
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    intent.putExtra("page_type", 0);
                    startActivity(intent);
                }

            }
        });
        //注册蓝牙开关以及wifi状态监听
        registerReceiver();
        registerWifiReceiver();
        BlueMeshSession.requestSubDevList();
        mDeviceSparseArray = new SparseArray<>();
        // This mesh is kept as a snapshot; mSwitchNetwork compares its name with the current mesh
        // to detect a switch.
        mMesh = MeshManager.getInstance().getCurrentMesh();//得到当前的灯的网络

        // Groups and devices are loaded only when the static fields are still null, so each loads
        // once per process.
        if (MeshManager.groups == null) {
            MeshManager.getInstance().loadGroups();
        }
        if (MeshManager.devices == null) {
            MeshManager.getInstance().loadDevices();
        }
        //添加当前的activity到activeActivity
        MeshManager.addActivity(this, MainActivity.class.getSimpleName());
        


        mRlTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceListFragment.scrollToTop(); // 将列表滚动至最顶端
            }
        });


    }


    /**
     * 重启
     */
    private void restart() {
        if (MeshManager.getInstance().getMode() == -1) {
            Intent restart = new Intent(TelinkApplication.getInstance(), LauncherActivity.class);
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TelinkApplication.getInstance().startActivity(restart);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Logout ends the session before this screen is destroyed: no current mesh then.
        if (MeshManager.getInstance().getCurrentMesh() != null) {
            // The current mesh name is saved through AnalyticsHelper.
            AnalyticsHelper.saveNetworkName(MeshManager.getInstance().getCurrentMesh().name);
        }
        // The order follows onCreate: receivers first, then the Tuya listener, the session and the
        // auto refresh.
        unregisterReceiver(mReceiver);
        unregisterReceiver(mWifiReceiver);

        ITuyaBlueMesh iTuyaBlueMesh = MeshManager.currentMesh;
        if(iTuyaBlueMesh!=null){
            MeshManager.currentMesh.unRegisterMeshDevListener();
        }

        MeshSessionManager.getInstance().release();
        TelinkLightService.Instance().autoRefreshNotify(false, null);
        // addListener runs on every onStart, and removal happens only here.
        mMeshLampApplication.removeEventListener(this);


        MeshManager.removeActivity(MainActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.a("MainActivity");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A fresh init runs only when the service is not logged in and no current mesh exists.
        if (!TelinkLightService.Instance().isLogin()) {

            if(MeshManager.getInstance().getCurrentMesh() == null){
                mMeshLampApplication.doInit();
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.b("MainActivity");
        // The switch check runs before autoConnect, so the listener is registered on the new Tuya
        // instance when the mesh has changed.
        mSwitchNetwork(); // 如果切换网络
        autoConnect();
        // Cleared here; onDeviceStatusChanged ignores some status changes while this flag is set.
        MeshManager.isSwitching = false;
        // After 2000 ms the connect is retried if the service is still not logged in and not in
        // mode 8, then the list is reloaded, which initNetData skips if a login happened in the
        // meantime.
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TelinkLightService.Instance().isLogin() && TelinkLightService.Instance().getMode() != 8) {
                    autoConnect();
                }
                initNetData();
            }
            // 延迟两秒钟去拉取设备列表
        }, 2000);
    }

    /**
     * SparseArray keeps keys in ascending order, so the lowest address still typed 41215 is
     * returned. Example: devices at 3 (typed) and 7 (41215) give 7; if none remain untyped, -1.
     */
    private int hasAllType() {
        for (int i = 0; i < mDeviceSparseArray.size(); i++) {
            if (mDeviceSparseArray.valueAt(i).type == 41215) {
                return mDeviceSparseArray.valueAt(i).meshAddress;
            }
        }
        return -1;
    }

    @Override
    public void onStart() {
        super.onStart();
        addListener();

        // Bluetooth enabling is requested at most once per process, with request code 1, and only
        // when no adapter is found or it is disabled.
        if (!MeshManager.bluetoothRequested) { // 是否请求过蓝牙
            BluetoothAdapter bluetoothAdapter = LeBluetooth.c().b(this);
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
                MeshManager.bluetoothRequested = true;
            }
        }
        // Groups are refreshed on every start, including a return from the settings screen.
        mDeviceListFragment.refreshGroup(); // 刷新分组列表
    }

    /**
     * 注册一些事件
     */
    private void addListener() {
        // Events registered here without a case in performed, such as the two scan events, reach
        // the listener but are ignored there.
        mMeshLampApplication.addEventListener("com.telink.bluetooth.light.GET_DEVICE_TYPE", this);
        mMeshLampApplication.addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN", this);
        mMeshLampApplication.addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        mMeshLampApplication.addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        mMeshLampApplication.addEventListener("com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED", this);
        mMeshLampApplication.addEventListener("com.telink.bluetooth.light.EVENT_OFFLINE", this);
        mMeshLampApplication.addEventListener("com.telink.bluetooth.light.EVENT_ERROR", this);
        mMeshLampApplication.addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT", this);
    }

    private void setCurrPage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mDeviceListFragment = new DeviceListFragment();
        mFragmentList.add(mDeviceListFragment);
        mAdapter = new HomePagerAdapter(fragmentManager, mFragmentList);
        mFragViewPage.setAdapter(mAdapter);
        // Index 0 is the only page, the device list.
        mFragViewPage.setCurrentItem(0, false); // 默认显示第一个fragment
    }


    /**
     * 注册广播，监听蓝牙开关
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Priority matters only for ordered broadcasts; this receiver handles the state change in
        // either case.
        filter.setPriority(999);
        registerReceiver(mReceiver, filter);
    }

    /**
     * 注册广播，监听wifi及网络状态
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// 这个监听wifi的打开与关闭，与wifi的连接无关
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//这个监听wifi的连接状态即是否连上了一个可用的wifi
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 这个监听网络连接的设置，包括wifi和mobile的连接
        registerReceiver(mWifiReceiver, filter);
    }

    public void initNetData() {

        // An unsupported brand leaves the list as it is.
        if(!AppUtils.isSupportedBrand()){
            return;
        }

        // While the Telink service is logged in, the list is left to the Telink events instead of
        // the Tuya data.
        if (TelinkLightService.Instance() != null && TelinkLightService.Instance().isLogin()) {
            return;
        }

        // Without a Tuya mesh instance there is nothing to sync from, and the current list stays.
        if (MeshManager.currentMesh == null) {
            return;
        }

        if (mDeviceSparseArray != null){
            mDeviceSparseArray.clear();
        }

        if(mDeviceListFragment!=null){
            mDeviceListFragment.clearCurrData(); // 清除分组列表内设备列表数据
        }

        // syncDevices fills the same SparseArray in place. The assignment after it keeps the
        // same reference.
        SparseArray<DeviceInfo2> deviceInfoSparseArray = mDeviceSparseArray;
        BlueMeshSession.syncDevices(deviceInfoSparseArray); // 得到设备列表数据
        mDeviceSparseArray = deviceInfoSparseArray;
        mDeviceListFragment.notifyDataSetChanged(mDeviceSparseArray); // 刷新设备列表

    }

    /**
     * 切换网络
     */
    private void mSwitchNetwork() {
        // 切换网络
        if (!MeshManager.getInstance().getCurrentMesh().name.equals(mMesh.name)) {
            mMesh = MeshManager.getInstance().getCurrentMesh(); // 获取当前mesh
            if (AppUtils.isSupportedBrand()) {
                //涂鸦网络
                MeshManager.currentMesh = TuyaBlueMesh
                        .newBlueMeshInstance(MeshManager.getInstance().getCurrentMesh().netId);
                BlueMeshSession.requestSubDevList();
            }
            if (mDeviceSparseArray != null){
                mDeviceSparseArray.clear();
            }
            // The list is cleared and shown empty here; the delayed initNetData in onResume then
            // refills it.
            mDeviceListFragment.refreshGroup(); // 刷新分组列表
            mDeviceListFragment.notifyDataSetChanged(mDeviceSparseArray);
        }
    }

    /**
     * 涂鸦mesh设备监听
     */
    public IMeshDevListener mIMeshDevListener = new IMeshDevListener() {
        /**
         * 状态监听
         * @param onlineIds 上线的设备
         * @param offlineIds 掉线的设备
         */
        @Override
        public void onStatusChanged(List<String> onlineIds, List<String> offlineIds) {
            // Ignored while the Telink service is logged in, the same rule as in initNetData.
            if (TelinkLightService.Instance() != null && TelinkLightService.Instance().isLogin()) {
                return;
            }

            if (onlineIds != null && onlineIds.size() != 0) {
                for (String id : onlineIds) {
                    // Ids here are parsed as decimal, unlike onDpUpdate, which reads hex: "10" is
                    // address 10 here but 16 there. A non-numeric id throws NumberFormatException.
                    int meshAddress = Integer.parseInt(id);// 得到上线设备的meshAddress
                    DeviceInfo2 deviceInfo = mDeviceSparseArray.get(meshAddress);
                    if (deviceInfo != null) { //不为空，即已经将设备列表显示到界面中
                        deviceInfo.status = ConnectionStatus.ON; // 设置连接状态
                        deviceInfo.refresh(); // 刷新设备状态
                    }
                }
            }
            if (offlineIds != null && offlineIds.size() != 0) {
                for (String id : offlineIds) {
                    int meshAddress = Integer.parseInt(id);
                    DeviceInfo2 deviceInfo = mDeviceSparseArray.get(meshAddress);
                    if (deviceInfo != null) {
                        deviceInfo.status = ConnectionStatus.OFFLINE;
                        deviceInfo.refresh();
                    }
                }
            }
            // The whole list is pushed to the fragment even when neither list named a visible
            // device.
            mDeviceListFragment.notifyDataSetChanged(mDeviceSparseArray);
        }

        /**
         * 网络连接状态监听
         * @param id
         * @param online
         */
        @Override
        public void onNetworkStatusChanged(String id, boolean online) {
            Log.i("test_data", id + online);
        }

        /**
         * 设备dp点上报监听
         * @param id 设备id，16进制
         * @param dataStr json数据
         */
        @Override
        public void onDpUpdate(String id, String dataStr) {
            // Runs before the login check, so it happens for every report.
            MainActivity.this.dismiss();
            Log.i("test_data", id + "---" + dataStr);// id----16进制 dp值
            if (TelinkLightService.Instance() != null && TelinkLightService.Instance().isLogin()) { // 连接灯网时
                return;
            }

            // Example: id "0a" gives mesh address 10; a report for an address not in the visible
            // list is dropped.
            int meshAddress = Integer.parseInt(id, 16); // 得到设备mesh地址

            DeviceInfo2 deviceInfo = mDeviceSparseArray.get(meshAddress);

            if (deviceInfo != null) { // 设备在列表中
                JSONObject jsonObject = JSON.parseObject(dataStr);
                // DP "1" is power and DP "3" is brightness. A report without "1" keeps the power
                // shown; the casts throw if a key has a different JSON type. Brightness is read
                // only while the device is on.
                boolean power = jsonObject.containsKey("1") ? (boolean) jsonObject.get("1") : deviceInfo.status == ConnectionStatus.ON; // 得到电源状态
                deviceInfo.status = power ? ConnectionStatus.ON : ConnectionStatus.OFF; //设置其状态
                // The cast assumes DP "3" holds an integer JSON value.
                if (power && jsonObject.get("3") != null) deviceInfo.brightness = (int) jsonObject.get("3"); //若在开启的状态则获取其亮度
                deviceInfo.refresh();// 刷新自己图标
                mDeviceListFragment.notifyDataSetChanged(deviceInfo, 2);
            }


        }


        /**
         * byte数据上报监听
         * @param rawData
         */
        @Override
        public void onRawDataUpdate(byte[] rawData) {
            // Raw data is only logged as hex and does not change any state.
            Log.i(TAG, "byte" + ByteUtils.bytesToHex(rawData, ""));
        }
    };

    @Override
    public void performed(Event<String> event) {
        // The casts below assume each event name arrives with the matching event subclass; a
        // mismatch throws ClassCastException.
        switch (event.b()) {
            case "com.telink.bluetooth.light.GET_DEVICE_TYPE":
                onDeviceType((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED":
                onServiceConnected((ServiceEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                onDeviceStatusChanged((DeviceStatusEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_OFFLINE":
                onMeshOffline();
                break;
            case "com.telink.bluetooth.light.EVENT_ERROR":
                onMeshError((MeshErrorEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_SERVICE_DISCONNECTED":
                onServiceDisconnected((ServiceEvent) event);
                onDeviceType((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_GET_FIRMWARE":
                onDeviceFirmware((NotificationEvent) event);
                break;

        }
    }

    private void onDeviceStatusChanged(DeviceStatusEvent event) {
        // Only status values 3, 0 and 4 change anything; all other values fall to default.
        DeviceInfo info = (DeviceInfo) event.getData();
        switch (info.status) {
            case 3:
                if (MeshManager.isSwitching) {
                    return;
                }
                //同步时间
                connectMeshAddress = (info.meshAddress & 0xff);
                MeshCommandSender.sendTimeSync();
                if (mDeviceSparseArray != null && mDeviceSparseArray.size() != 0) {
                    // The list is emptied after the time sync so that the following online status
                    // notifications rebuild it from scratch.
                    mDeviceSparseArray.clear(); // 清空以前灯的列表信息
                }
                mProgressBar.setVisibility(View.INVISIBLE);
                break;
            case 0:
                if (MeshManager.isSwitching) {
                    return;
                }
                // The progress bar shown here is hidden again when status 3 arrives.
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Clearing and resetting happen before the isSwitching check, so they run even
                // during a mesh switch.
                onMeshOffline();
                MeshManager.getInstance().reset();
                if (MeshManager.isSwitching) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    private void onServiceDisconnected(ServiceEvent event){

    }
}
