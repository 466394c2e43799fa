/*
 * Finishes an alarm delete once the remote save replies. On success the alarm is deleted from the
 * device; on failure it is restored to the shown list and the list is refreshed.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.util.Log;

import com.tuya.smart.sdk.api.IRequestCallback;

import unnamed.MeshManager;

public class AlarmDeleteCallback implements IRequestCallback {
    final AlarmDeleteClickListener clickListener;

    public AlarmDeleteCallback(AlarmDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(Object result) {
        Log.i("neu_data", result.toString());
        clickListener.adapter.fragment.deleteAlarm(clickListener.alarm);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        clickListener.adapter.fragment.showToast(errorMessage);
        // Re-adds the alarm removed before the request, appended at the list's end rather than at
        // its old position.
        clickListener.adapter.fragment.mAlarmBeanList.add(clickListener.alarm);
        MeshManager.handler.post(new AlarmDeleteNotifyRunnable(this));
    }
}
