/*
 * Reacts to a row's on/off switch when the device is not offline. It updates the alarm's enabled
 * flag. For supported brands it stores the whole shown list remotely and applies the change to the
 * device only in the reply callback. Otherwise it applies the change at once through the adapter.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.util.Log;
import android.widget.CompoundButton;

import com.telink.bluetooth.light.ConnectionStatus;
import com.tuya.smart.sdk.TuyaSmartRequest;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlarmBean;
import unnamed.AppUtils;
import unnamed.LampJsonUtils;
import unnamed.MeshManager;

public class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final AlarmFragment.AlarmAdapter adapter;
    final AlarmBean alarm;
    /**
     * Row index at bind time, used to reach the shown list's entry when switching off.
     */
    final int position;

    public AlarmSwitchListener(AlarmFragment.AlarmAdapter adapter, AlarmBean data, int position) {
        this.adapter = adapter;
        this.alarm = data;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (adapter.fragment.mCurrDevice.status == ConnectionStatus.OFFLINE) {
            adapter.fragment.showToast("Device is offline.Unable to Change");
            return;
        }

        if (isChecked) {

            // Set before serializing so the stored list already carries the alarm as on;
            // AlarmEnableCallback clears it on failure.
            alarm.enabled = true;

            if (AppUtils.isSupportedBrand()) {
                AlarmBean tempAlarm = MeshManager.devices.get(adapter.fragment.mMessAddress).alarms.get(alarm.id);
                // Stops when the device's alarms have no entry for this id, since setAlarmOn and
                // AlarmEnableCallback look that entry up.
                if (tempAlarm == null) {
                    return;
                }

                Map<String, Object> requestData = new HashMap<>();
                requestData.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + adapter.fragment.mCurrDevice.deviceId + ".alarm");
                requestData.put("value", LampJsonUtils.devAlarmListToJson(adapter.fragment.mAlarmBeanList));
                requestData.put("accessType", 1);
                Log.i("neu_data", "alarm==" + LampJsonUtils.devAlarmListToJson(adapter.fragment.mAlarmBeanList));
                TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", requestData, new AlarmEnableCallback(this));
            } else {
                adapter.setAlarmOn(alarm);
            }

        } else {

            // Changes the list entry at this row's position before the list is serialized;
            // AlarmDisableCallback sets it back on failure.
            adapter.fragment.mAlarmBeanList.get(position).enabled = false;

            if (AppUtils.isSupportedBrand()) {
                Map<String, Object> requestData = new HashMap<>();
                requestData.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + adapter.fragment.mCurrDevice.deviceId + ".alarm");
                requestData.put("value", LampJsonUtils.devAlarmListToJson(adapter.fragment.mAlarmBeanList));
                requestData.put("accessType", 1);
                Log.i("neu_data", "alarm==" + LampJsonUtils.devAlarmListToJson(adapter.fragment.mAlarmBeanList));
                TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", requestData, new AlarmDisableCallback(this));
            } else {
                adapter.setAlarmOff(alarm);
            }

        }
    }
}
