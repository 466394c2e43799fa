/*
 * Adapts the Telink LightService to the app. onCreate stores a static instance that other classes
 * reach through Instance(). The overloads that take parameter objects unpack the app's parameter
 * classes into the base calls. report turns each base report into one of the app's event classes
 * before the application dispatches it.
 */
package com.braralor.meshlamp.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.telink.TelinkApplication;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightService;
import com.telink.bluetooth.light.NotificationInfo;
import com.telink.util.Event;

import unnamed.AutoConnectParams;
import unnamed.AutoRefreshParams;
import unnamed.DeviceStatusEvent;
import unnamed.LeScanEvent;
import unnamed.NotificationEvent;
import unnamed.ScanParams;
import unnamed.ServiceEvent;

/**
 * The app's light service: the Telink service with the app's parameter classes, and its reports
 * wrapped in the app's event classes and dispatched on the application's event bus.
 */
public class TelinkLightService extends LightService {
    /**
     * Set in onCreate, so Instance() returns null until the service has been created.
     */
    private static TelinkLightService instance;
    /**
     * A plain Binder with no accessor for the service, so callers reach the service through
     * Instance(), not through the binding.
     */
    private final IBinder binder = new Binder();

    public static TelinkLightService Instance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the connected report goes out, so a listener reacting to that event can
        // already call Instance().
        instance = this;
        report(EVENT_SERVICE_CONNECTED, null);
    }

    public void autoConnect(AutoConnectParams params) {
        autoConnect(params.getMeshName(), params.getPassword());
    }

    /**
     * params is not read; only enable reaches the base call.
     */
    public void autoRefreshNotify(boolean enable, AutoRefreshParams params) {
        autoRefreshNotify(enable);
    }

    public void startScan(ScanParams params) {
        startScan(params.getName(), params.getTimeout());
    }

    @Override
    protected void report(String type, Object data) {
        Event<String> event;
        // The NotificationInfo test comes first, so notification data becomes a NotificationEvent
        // whatever its type. The status and scan branches cast data to DeviceInfo. startsWith also
        // sends any longer type that begins with the scan type to LeScanEvent.
        if (data instanceof NotificationInfo) {
            event = new NotificationEvent(this, type, (NotificationInfo) data);
        } else if (type.equals(EVENT_STATUS_CHANGED)) {
            event = new DeviceStatusEvent(this, type, (DeviceInfo) data);
        } else if (type.startsWith(EVENT_LE_SCAN)) {
            event = new LeScanEvent(this, type, (DeviceInfo) data);
        } else {
            event = new ServiceEvent(this, type);
        }
        TelinkApplication.getInstance().dispatchEvent(event);
    }
}
