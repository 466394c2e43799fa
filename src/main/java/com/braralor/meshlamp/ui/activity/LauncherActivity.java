/*
 * Routes app start-up to either the login screen or MainActivity. onCreate sets the mesh mode to 2
 * and initialises the application and service when TelinkLightService has no instance. It also
 * sets up the session manager, picks a language on first run and creates the location
 * PermissionsManager. On the first onResume, initAllData chooses a database and current mesh from
 * the stored account, then prepares MeshManager. Once that is done, it asks for the location
 * permissions. The listener and the two result callbacks open MainActivity when permission is
 * granted or a rationale is needed, and otherwise show the rationale dialog or ask again.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.braralor.meshlamp.application.MeshLampApplication;
import com.braralor.meshlamp.model.Mesh;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.utils.permissions.PermissionsListener;
import com.ws.mesh.asled.R;

import java.util.Locale;

import unnamed.AnalyticsHelper;
import unnamed.DatabaseHelper;
import unnamed.IntentKeys;
import unnamed.LampJsonUtils;
import unnamed.LogUtil;
import unnamed.MeshManager;
import unnamed.MeshSessionManager;
import unnamed.PermissionsManager;
import unnamed.StatusBarUtil;
import unnamed.TaskScheduler;
import unnamed.UserAccount;
import unnamed.UserAccountManager;
import unnamed.AppUtils;

public class LauncherActivity extends BaseActivity {
    /**
     * Set by Tuya's need-login callback. initAllData reads it immediately after registering that
     * callback, and the isLogin check right after it also leads to the login screen.
     */
    private boolean isNeedLogin = false;
    /**
     * Guards onResume so initAllData runs once per activity instance.
     */
    private boolean isDataInited = false;
    private MeshLampApplication mMeshLampApplication;
    private PermissionsManager permissionsManager;
    /**
     * Index 0 (coarse location) is the entry that onActivityResult checks.
     */
    private String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Granted and rationale-needed both continue to MainActivity. Denied passes the denied
     * permissions straight back to doRequestPermissions.
     */
    private PermissionsListener permissionsListener = new PermissionsListener() {
        @Override
        public void onGranted() {
            LauncherActivity.this.enterMainPage();
        }

        @Override
        public void onDenied(String... requested) {
            LauncherActivity.this.permissionsManager.doRequestPermissions(requested);
        }

        @Override
        public void onRationaleNeeded() {
            LauncherActivity.this.enterMainPage();
        }
    };

    /**
     * finish() removes the launcher, so Back from the next screen does not return here.
     */
    private void enterLoginPage() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void enterMainPage() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Picks the database, mesh tables and current mesh from the stored account. In each branch the
     * device and group stores get their table names before prepare(). Branches: no account string;
     * an account absent from the account store; account type "MeshLamp"; and an empty account
     * type, which goes through the Tuya login checks.
     */
    private void initAllData() {
        if (TextUtils.isEmpty(AppUtils.getAccount())) {
            // Only this branch creates the default mesh and records "Fulife"/"MeshLamp" as the
            // recent mesh before loading meshes.
            UserAccountManager.getInstance().createDefaultMesh();
            DatabaseHelper.getInstance().open("DefaultMesh");
            MeshManager.getDeviceStore().setTableName(DatabaseHelper.getInstance().getDeviceTable("Fulife"));
            MeshManager.getGroupStore().setTableName(DatabaseHelper.getInstance().getGroupTable("Fulife"));
            AnalyticsHelper.setAccount("MeshLamp");
            MeshManager.getAccountStore().updateRecentlyMesh("Fulife", "MeshLamp");
            MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
            LogUtil.log("neu_data", "1 --- name" + AppUtils.getAccount());
            initMesh();
        } else {
            UserAccount userAccount = MeshManager.getAccountStore().queryUser(AppUtils.getAccount());
            if (userAccount == null) {
                // The account string exists but has no stored record, so the default database is
                // opened without creating a mesh or updating the recent-mesh record.
                DatabaseHelper.getInstance().open("DefaultMesh");
                MeshManager.getDeviceStore().setTableName(DatabaseHelper.getInstance().getDeviceTable("Fulife"));
                MeshManager.getGroupStore().setTableName(DatabaseHelper.getInstance().getGroupTable("Fulife"));
                MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
                LogUtil.log("neu_data", "2 --- name" + AppUtils.getAccount());
                initMesh();
                return;
            }
            if (!TextUtils.isEmpty(userAccount.accountType)) {
                LogUtil.log("neu_data", "3 --- name" + AppUtils.getAccount());
                if (userAccount.accountType.equals("MeshLamp")) {
                    DatabaseHelper.getInstance().open(userAccount.meshTable);
                    MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
                    // A stored mesh name missing from the loaded map falls back to the "Fulife"
                    // mesh.
                    Mesh mesh = MeshManager.meshes.get(userAccount.meshName);
                    if (mesh == null) {
                        mesh = MeshManager.meshes.get("Fulife");
                    }
                    MeshManager.getInstance().setCurrentMesh(mesh);
                    MeshManager.getDeviceStore().setTableName(mesh.deviceTable);
                    MeshManager.getGroupStore().setTableName(mesh.groupTable);
                    MeshManager.getInstance().setAlarms(LampJsonUtils.parseLampAlarms(mesh.mAlarmStr));
                    MeshManager.getInstance().prepare();
                    // With a service instance present, permission is requested at once. Without
                    // one, the request waits 1000 ms on MeshManager.handler.
                    if (TelinkLightService.Instance() != null) {
                        this.permissionsManager.setListenerAndRequest(this.permissionsListener);
                    } else {
                        MeshManager.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LauncherActivity.this.permissionsManager.setListenerAndRequest(LauncherActivity.this.permissionsListener);
                            }
                        }, 1000);
                    }
                }
            } else {
                // An empty account type takes the Tuya path. The not-logged-in checks go first, so
                // no database is opened before login.
                TuyaSdk.setOnNeedLoginListener(new INeedLoginListener() {
                    @Override
                    public void onNeedLogin(Context context) {
                        LauncherActivity.this.isNeedLogin = true;
                    }
                });
                if (isNeedLogin) {
                    enterLoginPage();
                } else if (!TuyaUser.getUserInstance().isLogin()) {
                    enterLoginPage();
                } else if (TelinkLightService.Instance() != null) {
                    this.permissionsManager.setListenerAndRequest(this.permissionsListener);
                } else {
                    DatabaseHelper.getInstance().open(userAccount.meshTable);
                    MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
                    Mesh mesh2 = MeshManager.meshes.get(userAccount.meshName);
                    if (mesh2 == null) {
                        mesh2 = MeshManager.meshes.get("Fulife");
                    }
                    MeshManager.getInstance().setCurrentMesh(mesh2);
                    MeshManager.getDeviceStore().setTableName(mesh2.deviceTable);
                    MeshManager.getGroupStore().setTableName(mesh2.groupTable);
                    MeshManager.getInstance().setAlarms(LampJsonUtils.parseLampAlarms(mesh2.mAlarmStr));
                    // For any mesh not named "light", a Tuya blue mesh instance is created from
                    // its netId and stored as MeshManager.currentMesh.
                    if (!"light".equals(mesh2.name)) {
                        MeshManager.currentMesh = TuyaBlueMesh.newBlueMeshInstance(mesh2.netId);
                    }
                    MeshManager.getInstance().prepare();
                    MeshManager.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LauncherActivity.this.permissionsManager.setListenerAndRequest(LauncherActivity.this.permissionsListener);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Requires MeshManager.meshes to be loaded already; both callers load it just before. The mesh
     * is looked up by the fixed name "Fulife".
     */
    private void initMesh() {
        Mesh mesh = MeshManager.meshes.get("Fulife");
        MeshManager.getDeviceStore().setTableName(mesh.deviceTable);
        MeshManager.getGroupStore().setTableName(mesh.groupTable);
        MeshManager.getInstance().setCurrentMesh(mesh);
        MeshManager.getInstance().setAlarms(LampJsonUtils.parseLampAlarms(mesh.mAlarmStr));
        MeshManager.getInstance().prepare();
        // The permission check, and so leaving this screen, waits one second after the lamps and
        // groups are loaded.
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                LauncherActivity.this.permissionsManager.setListenerAndRequest(LauncherActivity.this.permissionsListener);
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled only for request code 101 on API 23 and above; other codes do nothing here.
        if (requestCode == 101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the coarse location permission is checked again.
            if (ContextCompat.checkSelfPermission(this, this.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // Still denied, so the rationale dialog is shown again instead of moving on.
                this.permissionsManager.showRationaleDialog(getString(R.string.no_locate_permission), getString(R.string.tip_no_locate_permission));
            } else {
                enterMainPage();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate. InfoChangeActivity.restart treats a mode of -1 as the signal
        // to relaunch this activity.
        MeshManager.getInstance().setMode(2);
        super.onCreate(bundle);
        setContentView(R.layout.activity_launcher);
        StatusBarUtil.setStatusBarColor(this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        // Hides the status bar on the launcher.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mMeshLampApplication = (MeshLampApplication) getApplication();
        // doInit runs only when there is no service instance, so a relaunch with the service alive
        // skips it.
        if (TelinkLightService.Instance() == null) {
            this.mMeshLampApplication.doInit();
        }
        MeshManager.application = this.mMeshLampApplication;
        MeshSessionManager.init(getApplicationContext());
        // Return values of these two calls are discarded; they are called only for their effect.
        MeshManager.getInstance();
        MeshManager.getAccountStore();
        // First launch: pick the app language from the system locale.
        if (AppUtils.getInt2(IntentKeys.PREFS_NAME, IntentKeys.KEY_LANGUAGE) == -1) {
            String locale = Locale.getDefault().toString();
            // The matches are substring checks in a fixed order. "zh_CN" maps to 2, "zh_TW" to 3,
            // any locale containing "nl" to 4 and "en" to 1. Anything else, such as "fr_FR" or
            // "zh_HK", falls through to 2 (chinese).
            if (locale.contains("zh_CN")) {
                AppUtils.putInt(IntentKeys.PREFS_NAME, IntentKeys.KEY_LANGUAGE, 2);
                AnalyticsHelper.setLanguage("chinese");
            } else if (locale.contains("zh_TW")) {
                AppUtils.putInt(IntentKeys.PREFS_NAME, IntentKeys.KEY_LANGUAGE, 3);
                AnalyticsHelper.setLanguage("hongkong");
            } else if (locale.contains("nl")) {
                AppUtils.putInt(IntentKeys.PREFS_NAME, IntentKeys.KEY_LANGUAGE, 4);
                AnalyticsHelper.setLanguage("nederland");
            } else if (locale.contains("en")) {
                AppUtils.putInt(IntentKeys.PREFS_NAME, IntentKeys.KEY_LANGUAGE, 1);
                AnalyticsHelper.setLanguage("english");
            } else {
                AppUtils.putInt(IntentKeys.PREFS_NAME, IntentKeys.KEY_LANGUAGE, 2);
                AnalyticsHelper.setLanguage("chinese");
            }
        }
        // Created last in onCreate; it is first used from onResume through initAllData, so it
        // already exists by then.
        this.permissionsManager = new PermissionsManager(this, this.permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requestedPermissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        // Request code 100 is the runtime request. A single denied entry shows the explanation
        // dialog.
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Counts every entry not granted. With results [granted, granted] the count is 0 and
            // MainActivity opens; [granted, denied] gives 1 and shows the dialog.
            int deniedCount = 0;
            for (int index = 0; index < requestedPermissions.length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    deniedCount++;
                }
            }
            if (deniedCount != 0) {
                this.permissionsManager.showRationaleDialog(getString(R.string.no_locate_permission), getString(R.string.tip_no_locate_permission));
            } else {
                enterMainPage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first resume only, so coming back from the settings or permission screens
        // does not repeat the startup routing, and not when this screen is already leaving.
        if (!isFinishing() && !isDataInited) {
            isDataInited = true;
            initAllData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
