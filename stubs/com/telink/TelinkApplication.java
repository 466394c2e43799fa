// Stand-in for the Telink SDK's application: the event bus (listeners per event type, events delivered
// on the main looper), the connected lamp, and binding the light service.
package com.telink;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightService;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelinkApplication extends Application {
    private static TelinkApplication instance;
    private final Map<String, List<EventListener<String>>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceInfo connectDevice;
    private boolean bound;
    // Nothing to do on connect: the service itself announces EVENT_SERVICE_CONNECTED when created.
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static TelinkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void doInit() {
        doInit(this);
    }

    public void doInit(Context context) {
    }

    public void doDestroy() {
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }

    public void startLightService(Class<? extends LightService> serviceClass) {
        bound = bindService(new Intent(this, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    public synchronized void addEventListener(String type, EventListener<String> listener) {
        List<EventListener<String>> list = listeners.get(type);
        if (list == null) {
            listeners.put(type, list = new ArrayList<>());
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeEventListener(EventListener<String> listener) {
        for (List<EventListener<String>> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** Delivers the event on the main looper to the listeners registered for its type at that time. */
    public void dispatchEvent(final Event<String> event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<EventListener<String>> list;
                synchronized (TelinkApplication.this) {
                    List<EventListener<String>> registered = listeners.get(event.b());
                    list = registered == null ? new ArrayList<EventListener<String>>() : new ArrayList<>(registered);
                }
                for (EventListener<String> listener : list) {
                    listener.performed(event);
                }
            }
        });
    }

    public DeviceInfo getConnectDevice() {
        return connectDevice;
    }

    public void setConnectDevice(DeviceInfo device) {
        connectDevice = device;
    }
}
