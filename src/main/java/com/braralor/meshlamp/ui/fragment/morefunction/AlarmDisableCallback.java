/*
 * Finishes switching an alarm off once the remote save replies. Success sends the off command
 * through setAlarmOff. Failure shows the error, marks the alarm enabled again in the device's
 * alarms and the shown list, and posts a refresh.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.util.Log;

import com.tuya.smart.sdk.api.IRequestCallback;

import unnamed.MeshManager;

public class AlarmDisableCallback implements IRequestCallback {

    final AlarmSwitchListener switchListener;

    public AlarmDisableCallback(AlarmSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onSuccess(Object result) {
        Log.i("neu_data", result.toString());
        switchListener.adapter.setAlarmOff(switchListener.alarm);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        switchListener.adapter.fragment.showToast(errorMessage);
        switchListener.adapter.fragment.mCurrDevice.alarms.get(switchListener.alarm.id).enabled = true;
        // position is the row index captured when the row was bound.
        switchListener.adapter.fragment.mAlarmBeanList.get(switchListener.position).enabled = true;
        MeshManager.handler.post(new AlarmDisableNotifyRunnable(this));
    }
}
