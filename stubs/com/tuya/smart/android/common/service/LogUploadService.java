package com.tuya.smart.android.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the Tuya SDK's log upload service (not the vendor's code): the stand-in keeps no log to upload. */
public class LogUploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
