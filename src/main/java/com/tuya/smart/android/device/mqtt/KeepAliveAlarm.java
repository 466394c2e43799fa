/*
 * Wakes the device on a one-shot wall-clock alarm and, when the alarm broadcast arrives, asks the
 * MqttModel to connect. start must run first: it registers the receiver for the keep-alive action,
 * builds the PendingIntent that schedule hands to AlarmManager, and arms the first alarm. Each
 * alarm fires once, so further pings need schedule to be called again. stop cancels any pending
 * alarm and unregisters the receiver.
 */
package com.tuya.smart.android.device.mqtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import unnamed.MqttModel;

public class KeepAliveAlarm {
    public static final String TAG = "KeepAliveAlarm";
    public static final String INTENT_ACTION_KEEP_ALIVE = "com.tuya.intent.action.KEEP_ALIVE";

    private Context mContext;
    private MqttModel mMqttModel;
    private PendingIntent pendingIntent;
    private BroadcastReceiver alarmReceiver;

    /**
     * Volatile so the value written by start is seen by stop on any thread; it guards
     * unregisterReceiver against a receiver that was never registered.
     */
    private volatile boolean hasStarted = false;

    public KeepAliveAlarm(Context context, MqttModel mqttModel) {
        mContext = context;
        mMqttModel = mqttModel;
        alarmReceiver = new AlarmReceiver();
    }

    public void schedule(long delayInMilliseconds) {
        // The alarm time is absolute wall-clock time: a call at T with 1500 ms fires at T + 1500,
        // and RTC_WAKEUP wakes the device for it.
        long tm = System.currentTimeMillis() + delayInMilliseconds;
        Log.d(TAG, "Schedule next alarm at " + tm);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, tm, pendingIntent);
    }

    public class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Ping " + intent.getIntExtra("android.intent.extra.ALARM_COUNT", -1) + " times.");
            Log.d(TAG, "Check time :" + System.currentTimeMillis());
            // Each received alarm only triggers connect; nothing here arms the next alarm.
            if (mMqttModel != null)
                mMqttModel.connect();
        }
    }

    /**
     * 注册broadcast receiver和启动alarm提醒
     */
    public void start() {
        // From Android 13 a receiver must say whether other apps may reach it; only this app's alarm is meant.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(alarmReceiver, new IntentFilter(INTENT_ACTION_KEEP_ALIVE),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(alarmReceiver, new IntentFilter(INTENT_ACTION_KEEP_ALIVE));
        }
        // Broadcast intent fired by the alarm
        Intent alarmIntent = new Intent(INTENT_ACTION_KEEP_ALIVE);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every start, so
        // a new alarm replaces the old one instead of adding to it; Android 12 and later require a
        // mutability flag such as FLAG_IMMUTABLE.
        pendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        schedule(1500L);
        hasStarted = true;
    }

    public void stop() {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Skipped when start never ran, in which case pendingIntent is null.
        if (pendingIntent != null)
            alarmManager.cancel(pendingIntent);
        Log.d(TAG, "Unregister alarmreceiver");
        if (hasStarted) {
            hasStarted = false;
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            try {
                mContext.unregisterReceiver(alarmReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

}
