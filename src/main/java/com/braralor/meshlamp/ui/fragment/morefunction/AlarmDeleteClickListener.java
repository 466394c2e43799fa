/*
 * Handles a row's delete button. It closes the swipe menu and refuses when the device is offline.
 * Otherwise it removes the alarm from the shown list, then either saves the reduced list remotely
 * before deleting through AlarmDeleteCallback, or deletes straight away.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.view.View;

import com.telink.bluetooth.light.ConnectionStatus;
import com.tuya.smart.sdk.TuyaSmartRequest;
import com.ws.mesh.asled.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlarmBean;
import unnamed.AppUtils;
import unnamed.LampJsonUtils;
import unnamed.MeshManager;

public class AlarmDeleteClickListener implements View.OnClickListener {

    final AlarmFragment.AlarmAdapter adapter;
    final AlarmFragment.AlarmViewHolder holder;
    final AlarmBean alarm;

    public AlarmDeleteClickListener(AlarmFragment.AlarmAdapter adapter, AlarmFragment.AlarmViewHolder holder, AlarmBean data) {
        this.adapter = adapter;
        this.holder = holder;
        this.alarm = data;
    }

    @Override
    public void onClick(View v) {
        holder.swipeMenu.quickClose();

        if (adapter.fragment.mCurrDevice.status == ConnectionStatus.OFFLINE) {
            adapter.fragment.showToast(R.string.device_offline_not_set);
            return;
        }
        // Removed before the request so the stored value below is the list without this alarm;
        // AlarmDeleteCallback puts it back if the save fails.
        adapter.fragment.mAlarmBeanList.remove(alarm);
        if (AppUtils.isSupportedBrand()) {
            Map<String, Object> requestData = new HashMap<>();
            requestData.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + adapter.fragment.mCurrDevice.deviceId + ".alarm");
            requestData.put("value", LampJsonUtils.devAlarmListToJson(adapter.fragment.mAlarmBeanList));
            requestData.put("accessType", 1);
            TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", requestData, new AlarmDeleteCallback(this));
        } else {
            // Without remote storage the delete goes straight to the device and the local store.
            adapter.fragment.deleteAlarm(alarm);
        }

    }
}
