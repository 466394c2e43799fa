package com.tuya.smart.security.wgine.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the Tuya SDK's foreground tracker (not the vendor's code): counts started activities from the first
 * call on, which comes from a running screen, so the app counts as in the foreground until the last one stops.
 */
public class TuyaActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static TuyaActivityLifecycleCallback instance;
    private int started;
    private boolean foreground = true;

    public static synchronized TuyaActivityLifecycleCallback getInstance(Application application) {
        if (instance == null) {
            instance = new TuyaActivityLifecycleCallback();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        foreground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
        foreground = started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
