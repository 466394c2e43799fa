/*
 * Signs a cloud account in by email or phone and mirrors that account's remote Bluetooth mesh
 * networks, devices and groups into local database tables, then opens the main screen. After a
 * successful login the remote mesh list is walked by index `mMeshSize`. For each mesh not yet
 * stored locally, the device list and then the groups are downloaded, one group at a time by index
 * `mGroupSize`. Each step ends by posting a message to `mHandler`, which picks the next step, so
 * the whole sync runs as a chain on the main thread. When the mesh index reaches the list size,
 * `initMesh` selects the current mesh and `enterMainPage` replaces the activity stack.
 */
package com.braralor.meshlamp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telink.bluetooth.light.ConnectionStatus;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGroupDevCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.braralor.meshlamp.model.Mesh;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.experience.ExMainActivity;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.AnalyticsHelper;
import unnamed.DatabaseHelper;
import unnamed.DayNightBean;
import unnamed.DeviceInfo2;
import unnamed.LampJsonUtils;
import unnamed.LogUtil;
import unnamed.MeshCredentialGenerator;
import unnamed.MeshManager;
import unnamed.StatusBarUtil;
import unnamed.UserAccount;
import unnamed.UserAccountManager;

/**
 * Implements TextWatcher, but the three watcher callbacks are empty and none of the shown code
 * registers this activity on a field.
 */
public class LoginActivity extends BaseActivity implements TextWatcher{
    private TextView mRegisterUser, mTvForgetPassword, mTvCountryCode;
    private EditText mEtAccount, mEtPassword;
    private Button mBtnLogin;
    private RelativeLayout mChoseCountry;
    /**
     * Country values sent with every login call; they stay at these defaults, code "86", until a
     * country is picked in `onActivityResult`.
     */
    private String mCountryName = "中国", mCountryCode = "86";
    private ImageView mChangePasswordView;
    private boolean isShowPassword = false;
    /**
     * Request code for the country picker; `onActivityResult` only acts when it comes back paired
     * with `RESULT_CODE`.
     */
    private static final int REQUEST_CODE = 110;
    public static final int RESULT_CODE = 10; //country
    /**
     *  Login
     */
    private String mUserName;
    private String mUserPassword;
    /**
     * Message codes for `mHandler`; only their distinctness matters, since `handleMessage`
     * switches on them to pick the next sync step.
     */
    private static final int DEVICE_UPDATE_FINISH = 0;
    private static final int GROUP_UPDATE_START= 2;
    private static final int GROUP_UPDATE_FINISH = 222;
    private static final int GROUP_DEV_UPDATE_FINISH = 22;
    private static final int START_UPDATE_DATA = 100;
    /**
     * Net id of the mesh being downloaded, set by `START_UPDATE_DATA` and read again when
     * `DEVICE_UPDATE_FINISH` starts the group download for the same mesh.
     */
    public String meshId = "";
    /**
     * Remote mesh list walked in order by `SynRemoteData`, indexed by `mMeshSize`.
     */
    private List<BlueMeshBean> mMeshBeanList;
    /**
     * Groups of the mesh being synced, replaced per mesh by `synGroupData(String)` and indexed by
     * `mGroupSize`.
     */
    private List<BlueMeshGroupBean> mMeshGroupBean;
    /**
     * Cursors into `mMeshBeanList` and `mMeshGroupBean`; the handler cases advance them, so each
     * must be reset before a new walk starts.
     */
    private int mMeshSize, mGroupSize;
    /**
     * Both branches of `onSuccess` end the same way: query the remote meshes, wait 2000 ms, then
     * start `SynRemoteData`. They differ in how the local account and its mesh table are prepared.
     */
    public ILoginCallback loginCallback = new ILoginCallback() {

        @Override
        public void onSuccess(User user) {
            AnalyticsHelper.setAccount(mUserName);
            AnalyticsHelper.setCountryCode(mCountryCode);
            // A null result means this account has never logged in on this device, so a local
            // account row and mesh table are created first.
            UserAccount user11 = MeshManager.getAccountStore().queryUser(mUserName);
            if (user11 == null) {
                UserAccount userAccount = new UserAccount();
                userAccount.remark = "";
                userAccount.meshName = "";
                userAccount.account = mUserName;
                userAccount.nickName = user.getNickName();
                // The table name comes from the account name, and the same call is used in the
                // other branch, so both branches open the same per-account table.
                userAccount.meshTable = DatabaseHelper.getInstance().getMeshId(mUserName);
                userAccount.countryName = mCountryName;
                userAccount.countryCode = mCountryCode;
                userAccount.password = mUserPassword;
                UserAccountManager.getInstance().insertMesh(userAccount);
                // Opening the table before `loadMeshes` makes `MeshManager.meshes` hold only this
                // account's stored meshes. `SynRemoteData` uses that map to decide which remote
                // meshes still need downloading.
                DatabaseHelper.getInstance().open(userAccount.meshTable);
                MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
                // Resets the mesh cursor so the walk starts from the first remote mesh.
                mMeshSize = 0;
                TuyaBlueMesh.getMeshInstance().queryBlueMesh(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        LoginActivity.this.showToast(error);
                        LoginActivity.this.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        // The list is read only after the delay, not from the callback itself, and
                        // `SynRemoteData` runs on the shared handler's thread.
                        MeshManager.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMeshBeanList = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
                                SynRemoteData();
                            }
                        }, 2000);
                    }
                });
            } else {
                // For a returning account the stored mesh table is removed and the table is then
                // reopened and reloaded. Which meshes count as already present then depends on
                // what `loadMeshes` finds after that removal.
                UserAccountManager.removeMeshTable(user11.meshTable);
                mMeshBeanList = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
                DatabaseHelper.getInstance().open(DatabaseHelper.getInstance().getMeshId(mUserName));
                MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
                TuyaBlueMesh.getMeshInstance().queryBlueMesh(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        LoginActivity.this.showToast(error);
                        LoginActivity.this.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        MeshManager.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMeshBeanList = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
                                SynRemoteData();
                            }
                        }, 2000);
                    }
                });
            }
        }
        @Override
        public void onError(String code, String error) {
            LoginActivity.this.showToast(error);
            LoginActivity.this.dismiss();
        }
    };

    /**
     * Processes one remote mesh per call. Meshes already in `MeshManager.meshes` are skipped by
     * recursing with the next index. A new mesh hands off to `mHandler`, and the chain calls back
     * here through `GROUP_UPDATE_FINISH` or a device-list error. Example: with two remote meshes
     * the index goes 0, 1, then 2 ≥ 2 ends the walk. An empty list goes straight to `initMesh`.
     */
    private synchronized void SynRemoteData(){
        if (TelinkLightService.Instance() != null) {
            // Puts the light service into idle mode, when it exists, before local mesh and store
            // state are switched underneath it.
            TelinkLightService.Instance().idleMode(true);
        }
        Log.i("neu_data","mMeshSize" + mMeshSize + "mMeshBeanList" + mMeshBeanList.size());
        if (mMeshSize >= mMeshBeanList.size()){
            initMesh();
            Log.i("neu_data","size0");
        }else {
            Log.i("neu_data","size>0");
            final BlueMeshBean blueMeshBean = mMeshBeanList.get(mMeshSize);
            // Meshes are keyed by their remote name; a name already present is not downloaded
            // again.
            if (!MeshManager.meshes.containsKey(blueMeshBean.getName())) {
                LogUtil.log("neu_data","name"+blueMeshBean);
                Mesh mesh = new Mesh();
                mesh.name = blueMeshBean.getName();
                // The display name and password are derived from the remote name. The display name
                // also picks this mesh's device and group table names below.
                mesh.showName = MeshCredentialGenerator.generateShowName(blueMeshBean.getName());
                mesh.password = MeshCredentialGenerator.generatePassword(blueMeshBean.getName());
                mesh.factoryName = "Fulife";
                mesh.factoryPassword = "2846";
                mesh.deviceTable = DatabaseHelper.getInstance().getDeviceTable(mesh.showName);
                mesh.groupTable = DatabaseHelper.getInstance().getGroupTable(mesh.showName);
                mesh.gatewayData = new HashMap<>();
                mesh.createTime = Long.toString(System.currentTimeMillis());
                mesh.netId = blueMeshBean.getMeshId();
                // The mesh is stored in memory and in the network table before its devices arrive,
                // so a later duplicate name in the list is skipped.
                MeshManager.meshes.put(mesh.name, mesh);
                DatabaseHelper.getInstance().insertNetwork(mesh.showName, mesh.name, mesh.password, mesh.netId);
                // Points the group and device stores at this mesh's tables. The inserts done in
                // `synDeviceData` and `synGroupData` land there, so this must happen before
                // `START_UPDATE_DATA` is sent.
                MeshManager.getGroupStore().setTableName(mesh.groupTable);
                MeshManager.getDeviceStore().setTableName(mesh.deviceTable);
                MeshManager.getInstance().prepare();
                Message message = Message.obtain();
                message.what = START_UPDATE_DATA;
                message.obj = mesh.netId;
                // Carries the mesh's net id to the handler, which starts the device download.
                mHandler.sendMessage(message);
            } else {
                mMeshSize++;
                SynRemoteData();
            }
        }

    }
    /**
     * Starts the main screen and finishes every other activity registered in
     * `MeshManager.activities`, then itself, leaving the main screen alone on the stack.
     */
    private void enterMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Opened from settings, the local account's screens are below: close them as registering does.
        for (BaseActivity activity : MeshManager.activities.values()) {
            if (activity != this) activity.finish();
        }
        // Clears the registry so it no longer holds the finished activities.
        MeshManager.activities.clear();
        finish();
    }
    private void initData() {
        mMeshSize = 0;
    }
    private void initListener() {
        mChoseCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, CountryActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input of only spaces counts as empty and shows the
                // reminder.
                mUserName = mEtAccount.getText().toString().trim();
                mUserPassword = mEtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mUserPassword)) {
                    showToast(getResources().getString(R.string.account_password_empty_reminder));
                } else {
                    showDialog();
                    // The account kind picks the login call: an email address uses the email
                    // login, anything else is sent as a phone number. Both use the selected
                    // country code and share `loginCallback`, which also dismisses the dialog
                    // shown here on error.
                    if (ValidatorUtil.isEmail(mUserName)) {
                        TuyaUser.getUserInstance().loginWithEmail(mCountryCode, mUserName, mUserPassword, loginCallback);
                    } else {
                        TuyaUser.getUserInstance().loginWithPhonePassword(mCountryCode, mUserName, mUserPassword, loginCallback);
                    }
                }

            }
        });
        mTvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // The same registration screen opens in a mode chosen by "logway": 1 from this
                // link, 0 from the register link below.
                intent.putExtra("logway", 1);
                startActivity(intent);
            }
        });
        mRegisterUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("logway", 0);
                startActivity(intent);
            }
        });
        mChangePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag; `passwordShow` then applies it to the field and the icon.
                isShowPassword = !isShowPassword;
                passwordShow();
            }
        });
        // Opens the experience screen without logging in.
        findViewById(R.id.rl_virtual_experience).setOnClickListener(v -> startActivity(new Intent(this, ExMainActivity.class)));
    }

    /**
     * Ends the sync: closes the progress dialog, makes the mesh stored under a fixed name current,
     * and points both stores at its tables before `prepare` and the switch to the main screen.
     */
    private void initMesh() {
        dismiss();
        Mesh mesh = MeshManager.meshes.get("Fulife");
        MeshManager.getInstance().setCurrentMesh(mesh);
        AnalyticsHelper.saveNetworkName(mesh.name);
        MeshManager.getDeviceStore().setTableName(mesh.deviceTable);
        MeshManager.getGroupStore().setTableName(mesh.groupTable);
        // Alarms are parsed from the mesh's stored JSON string before `prepare` runs.
        MeshManager.getInstance().setAlarms(LampJsonUtils.parseLampAlarms(mesh.mAlarmStr));
        MeshManager.getInstance().prepare();
        enterMainPage();
    }

    private void initView() {
        mChoseCountry = (RelativeLayout) findViewById(R.id.chose_country_or_area);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mEtAccount = (EditText) findViewById(R.id.user_account);
        mEtPassword = (EditText) findViewById(R.id.user_password);
        mTvForgetPassword = (TextView) findViewById(R.id.forget_password);
        mRegisterUser = (TextView) findViewById(R.id.start_register);
        mTvCountryCode = (TextView) findViewById(R.id.country_name_code);
        mChangePasswordView = (ImageView) findViewById(R.id.show_password_change);
        // Shows the default country label matching the initial `mCountryCode`.
        String country_name_and_code = String.format("%s +86", getString(R.string.china));
        mTvCountryCode.setText(country_name_and_code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests, or other result codes, pass straight to the superclass.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                String countryName = bundle.getString("countryName", getResources().getString(R.string.china));
                // The "+" is stripped so only digits are sent to login; "+44" becomes "44". The
                // label below adds it back.
                String countryCode = bundle.getString("countryNumber", "86").replace("+", "").trim();
                this.mCountryName = countryName;
                this.mCountryCode = countryCode;
            }
            // The label is reset even when the bundle was null, in which case the previous values
            // are shown again.
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    mTvCountryCode.setText(String.format("%s +%s", mCountryName, mCountryCode));
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login_fragemnt);
        StatusBarUtil.setStatusBarColor(LoginActivity.this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        initView();
        initListener();
        initData();
        // Registers this activity so `enterMainPage`, possibly run from another registered
        // screen's flow, can finish it.
        MeshManager.activities.put(LoginActivity.class.getSimpleName(), this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops sync step messages still queued when the activity is destroyed, so those queued
        // steps are not run against a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the visibility flag whenever the screen returns, keeping the field's input
        // type and icon in step with `isShowPassword`.
        passwordShow();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Visible mode sets only the visible-password variation; hidden mode combines the text class
     * with the password variation.
     */
    private void passwordShow() {
        if (isShowPassword) {
            mChangePasswordView.setImageResource(R.drawable.icon_password_visible);
            mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mChangePasswordView.setImageResource(R.drawable.icon_password_gone);
        }
    }

    /**
     * Sequences the sync steps. `START_UPDATE_DATA` leads to devices, `DEVICE_UPDATE_FINISH` to
     * the group list, `GROUP_UPDATE_START` and `GROUP_DEV_UPDATE_FINISH` walk the groups, and
     * `GROUP_UPDATE_FINISH` moves to the next mesh.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEVICE_UPDATE_FINISH:
                    synGroupData(meshId);
                    break;
                case GROUP_UPDATE_START:
                    // A fresh group list starts its walk at index 0.
                    mGroupSize = 0;
                    synGroupData();
                    break;
                case GROUP_DEV_UPDATE_FINISH:
                    // One group finished, successfully or not; moving on keeps a single failed
                    // group from stalling the chain.
                    mGroupSize++;
                    synGroupData();
                    break;
                case START_UPDATE_DATA:
                    meshId = (String) msg.obj;
                    synDeviceData(meshId);
                    break;
                case GROUP_UPDATE_FINISH:
                    // The current mesh is done, so `SynRemoteData` continues with the next one.
                    mMeshSize++;
                    SynRemoteData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Downloads the sub-devices of one mesh into the device store and `MeshManager.devices`, then
     * sends `DEVICE_UPDATE_FINISH`. On error the mesh's groups are skipped and the walk moves on
     * to the next mesh.
     */
    private void synDeviceData(String meshId) {
        TuyaBlueMesh.newBlueMeshInstance(meshId).getSubDevList(new IBlueMeshGetSubDevListCallback() {
            @Override
            public void onError(String code, String error) {
                LoginActivity.this.showToast(error);
                mMeshSize++;
                SynRemoteData();
            }

            @Override
            public void onSuccess(ArrayList<BlueMeshSubDevBean> blueMeshSubDevBeans) {
                Log.i("neu_data", "device" + JSON.toJSONString(blueMeshSubDevBeans));
                for (BlueMeshSubDevBean blueMeshSubDevBean : blueMeshSubDevBeans) {
                    // Only devices with a Bluetooth module and no Wi-Fi module are stored; the
                    // others are skipped.
                    if (blueMeshSubDevBean.getModuleMap().getBluetooth() != null &&
                            blueMeshSubDevBean.getModuleMap().getWifi() == null) {
                        // The node id is hexadecimal text and becomes the mesh address; "1A" gives
                        // 26.
                        Integer mac = Integer.parseInt(blueMeshSubDevBean.getNodeId(), 16);
                        Map<String, Object> dps = blueMeshSubDevBean.getDps();
                        if (dps != null) {
                            // Devices without data point "1" are not stored.
                            if (dps.containsKey("1")) {
                                Boolean state = (Boolean) blueMeshSubDevBean.getDps().get("1");
                                int brightness = 0;
                                // Brightness comes from data point "3" only while the device is
                                // on. For example, on with "3" = 80 gives 80, and off gives 0
                                // whatever "3" holds.
                                if (state && blueMeshSubDevBean.getDps().get("3") != null) {
                                    brightness = (Integer) blueMeshSubDevBean.getDps().get("3");
                                }
                                // The device type code is derived from the product id and stored
                                // as text in the device row.
                                int versionCode = AppUtils.keyToCode(blueMeshSubDevBean.getProductId());
                                DeviceInfo2 deviceInfo = new DeviceInfo2();
                                deviceInfo.status = state ? ConnectionStatus.ON : ConnectionStatus.OFF;
                                deviceInfo.brightness = brightness;
                                deviceInfo.sceneItems = new SparseArray<>();
                                deviceInfo.type = versionCode;
                                deviceInfo.dayNightBean = new DayNightBean();
                                deviceInfo.name = blueMeshSubDevBean.getName();
                                deviceInfo.meshAddress = mac;
                                deviceInfo.deviceId = blueMeshSubDevBean.getDevId();
                                deviceInfo.productId = blueMeshSubDevBean.getProductId();
                                MeshManager.getDeviceStore().insertDevice(deviceInfo.name, Integer.toString(deviceInfo.meshAddress),
                                        "", "", 0, 0, 0, 0, 0,
                                        Integer.toString(deviceInfo.type), "", deviceInfo.brightness, "0.0", "", "",
                                        deviceInfo.deviceId, deviceInfo.productId);
                                // The device is also kept in memory, keyed by its mesh address.
                                MeshManager.devices.append(deviceInfo.meshAddress, deviceInfo);
                            }
                        }
                    }
                }
                Message message = Message.obtain();
                message.what = DEVICE_UPDATE_FINISH;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Fetches the group list for one mesh. An error or an empty list finishes the mesh at once;
     * otherwise the list is kept and the per-group walk starts.
     */
    private void synGroupData(String meshId) {
        TuyaBlueMesh.newBlueMeshInstance(meshId).getRoomAndGroupList(new IGetMeshRoomAndGroupListCallback() {
            @Override
            public void onError(String code, String error) {
                LoginActivity.this.showToast(error);
                // A failed group fetch still advances to the next mesh, so the sync keeps going.
                mHandler.sendEmptyMessage(GROUP_UPDATE_FINISH);
            }

            @Override
            public void onSuccess(List<BlueMeshRoomBean> list, List<BlueMeshGroupBean> list1) {
                Log.i("neu_data", "group" + JSON.toJSONString(list1));
                if (null == list1 || list1.size() == 0) {
                    Message message = Message.obtain();
                    message.what = GROUP_UPDATE_FINISH;
                    mHandler.sendMessage(message);
                } else {
                    if (mMeshGroupBean != null) {
                        mMeshGroupBean = null;
                    }
                    // Replaces the previous mesh's groups; `synGroupData()` reads this list by
                    // index.
                    mMeshGroupBean = list1;
                    Message message = Message.obtain();
                    message.what = GROUP_UPDATE_START;
                    mHandler.sendMessage(message);
                }
            }

        });
    }
    /**
     * Stores the group at `mGroupSize` and then fetches its members. Each outcome (success, error
     * or null entry) sends `GROUP_DEV_UPDATE_FINISH`, so the index always advances. Reaching the
     * list size sends `GROUP_UPDATE_FINISH`.
     */
    private void synGroupData() {
        if (mGroupSize < mMeshGroupBean.size()) {
            BlueMeshGroupBean blueMeshGroupBean = mMeshGroupBean.get(mGroupSize);
            Log.i("neu_data", JSON.toJSONString(blueMeshGroupBean));
            if (null != blueMeshGroupBean){
                // The group row is written before its members are known; the member list is filled
                // in later by local id.
                MeshManager.getGroupStore().insertGroup(blueMeshGroupBean.getName(),
                        blueMeshGroupBean.getLocalId(),
                        "", "", "", "0", Long.toString(blueMeshGroupBean.getId()), "");
                TuyaBlueMesh.newMeshGroupInstance(blueMeshGroupBean.getId()).getGroupDevList(new IGroupDevCallback() {
                    @Override
                    public void onError(String code, String error) {
                        LoginActivity.this.showToast(error);
                        mHandler.sendEmptyMessage(GROUP_DEV_UPDATE_FINISH);
                    }

                    @Override
                    public void onSuccess(List<BlueMeshSubDevBean> list) {
                        Log.i("neu_data", "group---device" + JSON.toJSONString(list));
                        if (null != list && list.size() != 0) {
                            SparseArray<Integer> sparseArray = new SparseArray<>();
                            for (BlueMeshSubDevBean blueMeshSubDevBean : list) {
                                // Member ids are turned into mesh addresses through the device
                                // rows stored by `synDeviceData`, so members that were not stored
                                // there (for example Wi-Fi devices) are skipped.
                                String devId = MeshManager.getDeviceStore().getMeshAddress(blueMeshSubDevBean.getDevId());
                                if (TextUtils.isEmpty(devId)){
                                    continue;
                                }
                                Integer id = Integer.parseInt(devId);
                                // The address is used as both key and value; the set is then
                                // serialized to JSON for the group row.
                                sparseArray.append(id, id);
                            }
                            MeshManager.getGroupStore().updateGroupDevices(LampJsonUtils.idSparseToJsonString(sparseArray),blueMeshGroupBean.getLocalId());

                        }
                        Message message = Message.obtain();
                        message.what = GROUP_DEV_UPDATE_FINISH;
                        mHandler.sendMessage(message);
                    }
                });
            }else {
                Message message = Message.obtain();
                message.what = GROUP_DEV_UPDATE_FINISH;
                mHandler.sendMessage(message);
            }
        } else {
            // Index past the last group: the current mesh is complete.
            Message message = Message.obtain();
            message.what = GROUP_UPDATE_FINISH;
            mHandler.sendMessage(message);
        }
    }

}
