/*
 * Shows one mesh lamp's alarms as a swipeable list and lets the user add, edit, toggle and delete
 * them. onCreateView reads the device's mesh address from the host activity's intent and binds the
 * adapter. onResume then rebuilds mAlarmBeanList from the device's cached alarms and, when
 * supported, refreshes it from remote key-value storage. Each toggle or delete on a supported
 * brand first writes the whole list to remote storage under "netId.deviceId.alarm". Only after
 * that succeeds does it send the mesh command and save locally; other brands skip the remote step.
 * Every path ends by posting notifyDataSetChanged to MeshManager.handler so the list redraws.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telink.bluetooth.light.ConnectionStatus;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.sdk.TuyaSmartRequest;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.braralor.meshlamp.ui.activity.SettingActivity;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.SwipeMenuLayout;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmBean;
import unnamed.AppUtils;
import unnamed.DeviceInfo2;
import unnamed.IntentKeys;
import unnamed.LampJsonUtils;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.TaskScheduler;

/**
 * List fragment for a single device's alarms; all state is tied to the device at mMessAddress, and
 * mAlarmBeanList is the sorted, filtered copy the adapter draws from.
 */
public class ControlAlarmFragment extends BaseFragment {

    private ListView mListView;
    private ImageView mAddNewAlarm;
    /**
     * Single adapter instance created in onCreateView; every refresh path, including background
     * callbacks, calls notifyDataSetChanged on it through MeshManager.handler.
     */
    AlarmAdapter mAlarmDataAdapter;
    /**
     * Stays null until the first onResume with a known device; getCount treats null as an empty
     * list. Other adapter methods index it directly.
     */
    List<AlarmBean> mAlarmBeanList;

    /**
     * Key into MeshManager.devices and the target address of every mesh command; defaults to 0x01
     * when the intent has no "mCurrMeshAddress" extra.
     */
    int mMessAddress;

    /**
     * Looked up once in onCreateView; null when the address has no entry in MeshManager.devices,
     * in which case onResume builds no list.
     */
    DeviceInfo2 mCurrDevice;

    public View mRootView;

    private boolean isControlDevice = false;

    public ControlAlarmFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Wires the back button, reads the intent extras, creates the adapter and resolves
        // mCurrDevice. It does not fill the list; that happens in onResume, which runs after this.
        View rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
        mListView = (ListView) rootView.findViewById(R.id.alarm_data_list_view);
        mRootView = rootView;
        mAddNewAlarm = (ImageView) rootView.findViewById(R.id.add_new_device_alarm);
        rootView.findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mMessAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0x01);
        isControlDevice = getActivity().getIntent().getBooleanExtra(IntentKeys.CONTROL_DEVICE, false);
        mAlarmDataAdapter = new AlarmAdapter();
        mListView.setAdapter(mAlarmDataAdapter);
        mCurrDevice = MeshManager.devices.get(mMessAddress);
        mAddNewAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //增加闹钟
                int alarmIndex = 0;

                // Searches alarm slots 2 to 4 for the first free id. If the device holds alarms 2
                // and 3, the loop stops at i = 4. If 2, 3 and 4 are all taken, alarmIndex stays 0.
                for (int i = 2; i < 5; i++) {
                    if (mCurrDevice.alarms.get(i) == null) {
                        alarmIndex = i;
                        break;
                    }
                }
                // A zero index means no free slot, so the limit toast is shown instead of opening
                // the editor.
                if (alarmIndex >= 5 || alarmIndex == 0) {
                    showToast(getResources().getString(R.string.max_alarm_reminder));
                } else {
                    // Opens SettingActivity on page 3 with the free id and the mesh address so the
                    // new alarm is created in that slot; type 0 goes only with this add path.
                    Intent mIntent = new Intent(getActivity(), SettingActivity.class);
                    mIntent.putExtra("page_type", 3);
                    mIntent.putExtra("id", alarmIndex);
                    mIntent.putExtra("mCurrMeshAddress", mMessAddress);
                    mIntent.putExtra("type", 0);
                    startActivity(mIntent);
                }

            }
        });
        return rootView;
    }


    /**
     * Final local step of a delete, reached after the remote write succeeds or directly for other
     * brands. It drops the alarm from the device's map, sends sub-op 0x01 with the id and saves
     * the map as JSON. The row has already left mAlarmBeanList in the delete handler.
     */
    void deleteAlarm(AlarmBean bean) {
        MeshManager.devices.get(mMessAddress).alarms.remove(bean.id);
        MeshCommandSender.sendCommand(mMessAddress, (byte) -27, new byte[]{0x01, (byte) bean.id});
        // The store is keyed by the decimal mesh address, so 5 is saved under "5".
        MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(MeshManager.devices.get(mMessAddress).alarms).toString(), Integer.toString(mMessAddress));
        // Posted to the handler because this can be reached from a network callback.
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                mAlarmDataAdapter.notifyDataSetChanged();
            }
        });
    }

    //get tuya alarm data
    private void getRemoteData(final DeviceInfo2 device) {

        // Runs only for supported brands with a network connection; otherwise the list keeps the
        // locally cached alarms that onResume already loaded.
        if (AppUtils.isSupportedBrand() && NetworkUtil.isNetworkAvailable(getActivity())) {
            // The request is started from a TaskScheduler task; UI work in its callbacks is posted
            // to MeshManager.handler.
            TaskScheduler.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> request = new HashMap<>();
                    // The key is built as "<netId>.<deviceId>.alarm", the same key the toggle and
                    // delete handlers write with kv.storage.put.
                    request.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + device.deviceId + ".alarm");
                    request.put("accessType", 1);
                    TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.get", "1.0", request, new IRequestCallback() {
                        @Override
                        public void onFailure(String s, String s1) {
                            showToast(s1);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            Log.i("neu_data", o.toString());
                            try {
                                // A Boolean result carries no alarm data, so the local list is
                                // left as is.
                                if (o instanceof Boolean)
                                    return;
                                JSONObject obj = new JSONObject(o.toString());
                                // A response without a "value" array is ignored rather than
                                // clearing the alarms.
                                if (obj.optJSONArray("value") == null)
                                    return;
                                String data = obj.optJSONArray("value").toString();
                                Log.i("neu_data", data);
                                // Parsed alarms replace the device's whole alarm map, and
                                // mAlarmBeanList is rebuilt from every parsed entry. Unlike
                                // onResume, this loop does not skip id 1.
                                SparseArray<AlarmBean> alarms = LampJsonUtils.parseAlarmArray(data);
                                MeshManager.devices.get(mMessAddress).alarms = alarms;
                                mAlarmBeanList.clear();
                                for (int i = 0; i < alarms.size(); i++) {
                                    mAlarmBeanList.add(alarms.valueAt(i));
                                }
                                // Same sortOrder ordering as onResume, so rows keep a stable order
                                // whether they came from the cache or the remote copy.
                                Collections.sort(mAlarmBeanList, new Comparator<AlarmBean>() {
                                    @Override
                                    public int compare(AlarmBean alarmBean, AlarmBean alarmBean1) {
                                        return alarmBean.sortOrder - alarmBean1.sortOrder;
                                    }
                                });
                                // Writes the remote set back to the local store so the next
                                // onResume starts from it.
                                MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(alarms).toString(), Integer.toString(mMessAddress));
                                MeshManager.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAlarmDataAdapter.notifyDataSetChanged();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the list on every resume so that alarms added or edited in SettingActivity show
        // up when the user returns.
        if (mCurrDevice != null) {
            if (mAlarmBeanList == null) {
                mAlarmBeanList = new ArrayList<>();
            } else {
                mAlarmBeanList.clear();
            }
            // Copies every cached alarm except id 1; the add button likewise only hands out ids 2
            // to 4.
            for (int i = 0; i < mCurrDevice.alarms.size(); i++) {
                if (mCurrDevice.alarms.valueAt(i).id != 1)//去掉备保闹钟
                    mAlarmBeanList.add(mCurrDevice.alarms.valueAt(i));
            }
            // Orders rows by ascending sortOrder, for example 3, 1, 2 becomes 1, 2, 3.
            Collections.sort(mAlarmBeanList, new Comparator<AlarmBean>() {
                @Override
                public int compare(AlarmBean alarmBean, AlarmBean alarmBean1) {
                    return alarmBean.sortOrder - alarmBean1.sortOrder;
                }
            });

            // Fetches the remote copy after the local list is drawn; if it arrives, it replaces
            // the list again.
            getRemoteData(mCurrDevice);
        }
        // Also runs when mCurrDevice is null, so an unknown device shows whatever the list already
        // holds, or no rows while it is null.
        mAlarmDataAdapter.notifyDataSetChanged();
    }


    /**
     * Inner adapter that reads and mutates the fragment's mAlarmBeanList and mCurrDevice. It owns
     * the toggle, edit and delete handlers for each row.
     */
    public class AlarmAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mAlarmBeanList != null) {
                return mAlarmBeanList.size();
            }
            return 0;
        }

        @Override
        public AlarmBean getItem(int position) {

            return mAlarmBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Row ids are just positions, so they change when a row is deleted or the list is
            // re-sorted.
            return position;
        }

        /**
         * Binds one alarm row using the holder stored on a recycled view. A new toggle, edit and
         * delete listener is attached on every bind, each holding this row's alarmBean and
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            if (convertView == null) {

                // First use of this view: inflate the row and cache its child views in a
                // ViewHolder kept as the view's tag.
                convertView = View.inflate(getActivity(), R.layout.device_alarm_item, null);

                holder = new ViewHolder();

                holder.swipeMenu = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenu);
                holder.statusSwitch = (SwitchCompat) convertView.findViewById(R.id.alarm_status);
                holder.timeText = (TextView) convertView.findViewById(R.id.alarm_time_data);
                holder.weekText = (TextView) convertView.findViewById(R.id.alarm_week_data);
                TextView event = (TextView) convertView.findViewById(R.id.alarm_event);
                holder.editButton = (TextView) convertView.findViewById(R.id.edit_alarm);
                holder.deleteButton = (TextView) convertView.findViewById(R.id.delete_alarm);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final AlarmBean alarmBean = mAlarmBeanList.get(position);
            if (alarmBean == null)
                return convertView;
            //避免复用的监听器在setChecked时被触发
            holder.statusSwitch.setOnCheckedChangeListener(null);
            // A non-zero duration is a weekday mask for a repeating alarm; zero means a one-shot
            // alarm labelled with the never-repeat text.
            if (alarmBean.duration != 0) {
                holder.statusSwitch.setChecked(alarmBean.enabled);
                StringBuffer mWeek = new StringBuffer();
                // Bit k of duration, as returned by toBits, selects entry k of week_data.
                int[] dayBit = AppUtils.toBits(alarmBean.duration);
                for (int k = 0; k < dayBit.length; k++) {
                    if (dayBit[k] != 0) {
                        mWeek.append(getActivity().getResources().getStringArray(R.array.week_data)[k]).append(" ");
                    }
                }
                // The mode value indexes alarm_event_data, so the row reads as the selected days
                // followed by the event label.
                mWeek.append(",  ").append(getResources().getStringArray(R.array.alarm_event_data)[alarmBean.mode]);
                holder.weekText.setText(mWeek);
            } else {
                holder.weekText.setText(getString(R.string.never_repeat) + ", " + getResources().getStringArray(R.array.alarm_event_data)[alarmBean.mode]);
                // For an enabled one-shot alarm, the stored flag becomes the negation of
                // AppUtils.isPending while the switch is still drawn checked for this bind.
                if (alarmBean.enabled) {
                    alarmBean.enabled = !AppUtils.isPending(alarmBean);
                    holder.statusSwitch.setChecked(true);
                } else {
                    holder.statusSwitch.setChecked(false);
                }
            }

            holder.statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // An offline device returns before the bean is changed or anything is sent.
                    if (mCurrDevice.status == ConnectionStatus.OFFLINE) {
                        showToast("Device is offline.Unable to Change");
                        return;
                    }

                    if (isChecked) {
                        // The bean is marked enabled before the remote write, so the list sent in
                        // "value" already carries the new state.
                        alarmBean.enabled = true;

                        // Other brands skip remote storage and go straight to the mesh command and
                        // local save.
                        if (!AppUtils.isSupportedBrand()) {
                            setAlarmOn(alarmBean);
                            return;
                        }

                        // If the device's map no longer holds this id, no request is made and the
                        // bean keeps the enabled flag set above.
                        if (MeshManager.devices.get(mMessAddress).alarms.get(alarmBean.id) == null)
                            return;
                        Map<String, Object> request = new HashMap<>();
                        request.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + mCurrDevice.deviceId + ".alarm");
                        request.put("value", LampJsonUtils.devAlarmListToJson(mAlarmBeanList));
                        request.put("accessType", 1);
                        Log.i("neu_data", "alarm==" + LampJsonUtils.devAlarmListToJson(mAlarmBeanList));
                        // Puts the whole serialized list, not just this alarm, under the device's
                        // alarm key.
                        TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", request, new IRequestCallback() {
                            @Override
                            public void onFailure(String s, String s1) {
                                // On a failed write, both the device map entry and the bean go
                                // back to disabled and the list is redrawn, so the switch returns
                                // to off.
                                showToast(s1);
                                MeshManager.devices.get(mMessAddress).alarms.get(alarmBean.id).enabled = false;
                                alarmBean.enabled = false;
                                MeshManager.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(Object o) {
                                Log.i("neu_data", o.toString());
                                // Only a confirmed remote write leads to the mesh command.
                                setAlarmOn(alarmBean);
                            }
                        });
                    } else {
                        // Same pattern as turning on: clear the flag first, then send the updated
                        // list to remote storage.
                        mAlarmBeanList.get(position).enabled = false;

                        if (!AppUtils.isSupportedBrand()) {
                            setAlarmOff(alarmBean);
                            return;
                        }

                        Map<String, Object> request = new HashMap<>();
                        request.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + mCurrDevice.deviceId + ".alarm");
                        request.put("value", LampJsonUtils.devAlarmListToJson(mAlarmBeanList));
                        request.put("accessType", 1);
                        Log.i("neu_data", "alarm==" + LampJsonUtils.devAlarmListToJson(mAlarmBeanList));
                        TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", request, new IRequestCallback() {
                            @Override
                            public void onFailure(String s, String s1) {
                                showToast(s1);
                                // Failure restores the enabled flag on both the device map and the
                                // list entry, so the redraw shows the switch on again.
                                mCurrDevice.alarms.get(alarmBean.id).enabled = true;
                                mAlarmBeanList.get(position).enabled = true;
                                MeshManager.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(Object o) {
                                Log.i("neu_data", o.toString());
                                setAlarmOff(alarmBean);
                            }
                        });
                    }
                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the swipe menu before leaving, so the row is not left open when the
                    // user comes back.
                    holder.swipeMenu.quickClose();
                    Intent mIntent = new Intent(getActivity(), SettingActivity.class);
                    // Passes the alarm's current fields so SettingActivity opens on page 3 with
                    // them filled in and edits slot alarmBean.id.
                    mIntent.putExtra("page_type", 3);
                    mIntent.putExtra("id", alarmBean.id);
                    mIntent.putExtra("hour", alarmBean.hour);
                    mIntent.putExtra("Dur", alarmBean.duration);
                    mIntent.putExtra("Min", alarmBean.minute);
                    mIntent.putExtra("mode", alarmBean.mode);
                    mIntent.putExtra("mCurrMeshAddress", mMessAddress);
                    startActivity(mIntent);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.swipeMenu.quickClose();
                    // Deleting needs the device online; an offline device keeps the row and shows
                    // a toast.
                    if (mCurrDevice.status == ConnectionStatus.OFFLINE) {
                        showToast(R.string.device_offline_not_set);
                        return;
                    }

                    // The row is removed before the request so the list written remotely no longer
                    // contains it.
                    mAlarmBeanList.remove(alarmBean);

                    if (!AppUtils.isSupportedBrand()) {
                        deleteAlarm(alarmBean);
                        return;
                    }

                    Map<String, Object> request = new HashMap<>();
                    request.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + mCurrDevice.deviceId + ".alarm");
                    request.put("value", LampJsonUtils.devAlarmListToJson(mAlarmBeanList));
                    request.put("accessType", 1);
                    TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", request, new IRequestCallback() {
                        @Override
                        public void onFailure(String s, String s1) {
                            showToast(s1);
                            // On failure the alarm is appended back at the end of the list, not at
                            // its old sorted position.
                            mAlarmBeanList.add(alarmBean);
                            MeshManager.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAlarmDataAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object o) {
                            Log.i("neu_data", o.toString());
                            // Only after the remote write succeeds is the alarm removed from the
                            // device map and the delete command sent.
                            deleteAlarm(alarmBean);
                        }
                    });

                }
            });
            holder.timeText.setText(AppUtils.formatTime(alarmBean.hour, alarmBean.minute));
            return convertView;
        }

        /**
         * Sends a time sync, marks the device's entry enabled, and picks the action byte from
         * duration and mode. With duration 0 and mode 1 it picks -127; with a repeating mask and
         * mode 0 it picks -112. The alarm command goes out 300 ms after the sync, while the local
         * save and redraw happen at once.
         */
        private void setAlarmOn(final AlarmBean alarmBean) {
            MeshCommandSender.sendTimeSync();
            MeshManager.devices.get(mMessAddress).alarms.get(alarmBean.id).enabled = true;
            int t;
            if (alarmBean.duration == 0) {
                // For a one-shot alarm, the two bytes from buildTimeStamp are also stored in the
                // bean's month and day fields.
                alarmBean.month = AppUtils.buildTimeStamp(alarmBean.hour, alarmBean.minute)[0];
                alarmBean.day = AppUtils.buildTimeStamp(alarmBean.hour, alarmBean.minute)[1];
                // Every mode above 1 shares the default action byte; the mode itself reaches the
                // device through the table byte.
                switch (alarmBean.mode) {
                    case 0:
                        t = -128;
                        break;
                    case 1:
                        t = -127;
                        break;
                    default:
                        t = -126;
                        break;
                }
            } else {
                switch (alarmBean.mode) {
                    case 0:
                        t = -112;
                        break;
                    case 1:
                        t = -111;
                        break;
                    default:
                        t = -110;
                        break;
                }
            }
            final int command = t;
            // The 300 ms delay keeps the alarm command after the time sync on the mesh.
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Payload layout: sub-op 0x02, alarm id, action byte, then two bytes whose
                    // meaning depends on duration. Repeating alarms send 0 and the weekday mask.
                    // One-shot alarms send the two bytes from buildTimeStamp. Hour, minute, 0 and
                    // the table byte follow. Modes above 1 index the table from 0 (mode 2 gives
                    // index 0); modes 0 and 1 pass -1.
                    MeshCommandSender.sendCommand(mMessAddress, (byte) -27,
                            new byte[]{0x02, (byte) (alarmBean.id), (byte) command,
                                    alarmBean.duration == 0 ? AppUtils.buildTimeStamp(alarmBean.hour, alarmBean.minute)[0] : 0, //星期非0，表示重复模式，0表示仅单次
                                    alarmBean.duration != 0 ? (byte) alarmBean.duration : AppUtils.buildTimeStamp(alarmBean.hour, alarmBean.minute)[1],
                                    (byte) alarmBean.hour, (byte) alarmBean.minute, 0, AppUtils.getTableByte(alarmBean.mode > 1 ? alarmBean.mode - 2 : -1)});
                }
            }, 300);
            // The store is saved before the delayed command runs, so local state shows the alarm
            // on even while the command is still queued.
            MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(MeshManager.devices.get(mMessAddress).alarms).toString(), Integer.toString(mMessAddress));
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    AlarmAdapter.this.notifyDataSetChanged();
                    showToast(getString(R.string.on));
                }
            });
        }

        /**
         * Clears the flag on mCurrDevice's entry and sends sub-op 0x01 with the id and six zero
         * bytes. Unlike setAlarmOn there is no time sync and no delay.
         */
        private void setAlarmOff(final AlarmBean alarmBean) {
            mCurrDevice.alarms.get(alarmBean.id).enabled = false;
            MeshCommandSender.sendCommand(mMessAddress, (byte) -27, new byte[]{0x01, (byte) alarmBean.id, 0, 0, 0, 0, 0, 0});
            // Saves the map held in MeshManager.devices, which onCreateView used to set
            // mCurrDevice.
            MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(MeshManager.devices.get(mMessAddress).alarms).toString(), Integer.toString(mMessAddress));
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    AlarmAdapter.this.notifyDataSetChanged();
                    showToast(getString(R.string.off));
                }
            });
        }
    }

    /**
     * Child views of one row, cached as the row's tag so recycled rows skip the findViewById
     * calls.
     */
    public static class ViewHolder {
        public SwipeMenuLayout swipeMenu;
        public TextView timeText;
        public SwitchCompat statusSwitch;
        public TextView weekText;
        public TextView editButton;
        public TextView deleteButton;

    }
}
