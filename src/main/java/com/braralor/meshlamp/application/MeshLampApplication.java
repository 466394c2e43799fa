/*
 * Application subclass that prepares SDKs, locale and the Bluetooth light service when the process
 * starts. onCreate initialises the Tuya SDK, constructs AppUtils and AnalyticsHelper, sets up
 * Umeng analytics, applies the app locale to resources, and passes an AdvanceCallback to
 * AdvanceStrategy. It then ends the process if a LeBluetooth check fails. attachBaseContext
 * installs MultiDex. doInit gives AppUtils the context, loads the voice switch and starts
 * TelinkLightService. doDestroy releases AppConfig before the parent teardown.
 */
package com.braralor.meshlamp.application;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.telink.TelinkApplication;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.light.AdvanceStrategy;
import com.tuya.smart.sdk.TuyaSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.braralor.meshlamp.service.TelinkLightService;

import java.util.Locale;

import unnamed.AdvanceCallback;
import unnamed.AnalyticsHelper;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.MeshManager;

public class MeshLampApplication extends TelinkApplication {

    public static final String TAG = MeshLampApplication.class.getSimpleName();


    /**
     * 科大讯飞
     */
    public static final String KEDAXUNFEI_KEY = "YOUR_IFLYTEK_APP_ID";

    public static final String UMENG_KEY = "YOUR_UMENG_APP_KEY";


    /**
     * Replaces the locale in the application resources' configuration with
     * AppUtils.getAppLocale(), then turns debug output off in both AppConfig and the Tuya SDK.
     */
    private void initResource() {
        final Resources resources = getApplicationContext().getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        Locale appLocale = AppUtils.getAppLocale();
        config.locale = appLocale;

        Log.i(TAG, appLocale.toString());
        // updateConfiguration pushes the changed locale into the shared Resources, so later string
        // lookups resolve in that language.
        resources.updateConfiguration(config, dm);



        /**
         * debug config
         */
        AppConfig.debug = false;
        TuyaSdk.setDebugMode(false);

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex needs the base context already attached, so this must follow the super call.
        MultiDex.install(this);
    }

    @Override
    public void doDestroy() {
        // AppConfig is released first, then the parent teardown runs.
        AppConfig.release();
        super.doDestroy();
    }


    @Override
    public void doInit() {

        super.doInit(this);

        Log.i(TAG, "onDoit");
        /**
         * 初始化工具类
         */
        AppUtils.setContext(getApplicationContext());
        // Reads the stored voice preference through AnalyticsHelper into a static flag on
        // MeshManager, visible to the whole process.
        MeshManager.voiceSwitch = AnalyticsHelper.getBoolean("voice_set", "voice_switch");



        /**
         * 启动蓝牙服务
         */
        this.startLightService(TelinkLightService.class);

    }




    @Override
    public void onCreate() {
        super.onCreate();

        TuyaSdk.init(this);

        // Neither instance is stored here; AppUtils is constructed before initResource below calls
        // AppUtils.getAppLocale().
        new AppUtils(this);
        new AnalyticsHelper(this);


        MobclickAgent.e(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.init(getApplicationContext(), UMENG_KEY, "mesh_lamp", UMConfigure.DEVICE_TYPE_PHONE,"");

        /**
         * 地区资源
         */
        this.initResource();



        /**
         * 初始化执行策略
         */
        AdvanceStrategy.i(new AdvanceCallback());

        // When this check returns false, a short toast is shown and the process is killed, so
        // nothing after it runs.
        if (!LeBluetooth.c().f(this)) {
            Toast.makeText(this, "您的设备不支持蓝牙功能", Toast.LENGTH_SHORT).show();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Reached only when the check above passes.
        MeshManager.getInstance().setMode(-1);


    }
}
