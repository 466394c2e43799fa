/*
 * Finishes switching an alarm on once the remote save replies. Success sends the on command
 * through setAlarmOn. Failure shows the error, turns the alarm off again in the global device map
 * and in the row's bean, and posts a refresh.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.util.Log;

import com.tuya.smart.sdk.api.IRequestCallback;

import unnamed.MeshManager;

public class AlarmEnableCallback implements IRequestCallback {

    final AlarmSwitchListener switchListener;

    public AlarmEnableCallback(AlarmSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onSuccess(Object result) {
        Log.i("neu_data", result.toString());
        switchListener.adapter.setAlarmOn(switchListener.alarm);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        switchListener.adapter.fragment.showToast(errorMessage);
        MeshManager.devices.get(switchListener.adapter.fragment.mMessAddress).alarms.get(switchListener.alarm.id).enabled = false;
        switchListener.alarm.enabled = false;
        MeshManager.handler.post(new AlarmEnableNotifyRunnable(this));
    }
}
