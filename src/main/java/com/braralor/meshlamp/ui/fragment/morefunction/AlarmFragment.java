/*
 * Shows and edits the timed alarms of the mesh device chosen by the mesh address in the activity
 * intent. Each resume rebuilds the shown list from the device's alarm map, sorted by sortOrder.
 * For supported brands with network, it then fetches the stored list remotely, replaces the
 * device's alarms with it, saves it locally and swaps it in on the main handler. The adapter binds
 * rows and hands the switch and delete buttons to listener classes. Those call back into
 * setAlarmOn, setAlarmOff and deleteAlarm, which send a 0xE5 mesh command, save the device's
 * alarms and refresh.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import unnamed.LampJsonUtils;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.TaskScheduler;

public class AlarmFragment extends BaseFragment {

    private ListView mListView;
    public View mRootView;
    private ImageView mAddNewAlarm;

    /**
     * Package-private so AlarmDeleteNotifyRunnable can refresh it.
     */
    AlarmAdapter mAlarmDataAdapter;
    /**
     * Rows shown by the adapter, in sortOrder, and null until the first resume with a known
     * device. The listeners in this package remove, re-add and flip entries in it directly and
     * serialize it as the remote value.
     */
    List<AlarmBean> mAlarmBeanList;
    /**
     * Looked up once in initView from MeshManager.devices; the listeners read its status, deviceId
     * and alarm map.
     */
    DeviceInfo2 mCurrDevice;
    /**
     * Mesh address from the intent extra, defaulting to 1; it is the command target and the
     * device-store key.
     */
    int mMessAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        mListView = (ListView) view.findViewById(R.id.alarm_data_list_view);
        mRootView = view;

        mAddNewAlarm = (ImageView) view.findViewById(R.id.add_new_device_alarm);

        view.findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mMessAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 1);

        // The adapter is set before mAlarmBeanList exists; getCount reports 0 while the list is
        // null.
        mAlarmDataAdapter = new AlarmAdapter();
        mListView.setAdapter(mAlarmDataAdapter);

        // Can be null if no device is known at this address; onResume then shows an empty list,
        // and the add button does nothing.
        mCurrDevice = MeshManager.devices.get(mMessAddress);

        mAddNewAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrDevice == null) {
                    return;
                }
                // first free alarm slot among ids 1..4, 0 if all are taken
                int id = 0;
                for (int i = 1; i < 5; i++) {
                    AlarmBean alarm = mCurrDevice.alarms.get(i);
                    if (alarm == null) {
                        id = i;
                        break;
                    }
                }
                // After the loop id is never 5 or more, so only 0 reaches the limit toast; with
                // slots 1 to 4 all present the loop ends with id 0.
                if (id >= 5 || id == 0) {
                    showToast(getResources().getString(R.string.max_alarm_reminder));
                } else {
                    // Opens the editor for a new alarm in the free slot; the type extra is passed
                    // only here, not by the edit button.
                    Intent editAlarmIntent = new Intent(getActivity(), SettingActivity.class);
                    editAlarmIntent.putExtra("page_type", 1);
                    editAlarmIntent.putExtra("id", id);
                    editAlarmIntent.putExtra("mCurrMeshAddress", mMessAddress);
                    editAlarmIntent.putExtra("type", 0);
                    startActivity(editAlarmIntent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurrDevice != null) {
            // Reused rather than replaced after the first resume, so the list is refilled in
            // place.
            if (mAlarmBeanList == null) {
                mAlarmBeanList = new ArrayList<>();
            } else {
                mAlarmBeanList.clear();
            }
            // Fills from the device's SparseArray, whose values come in ascending id order before
            // the sort below.
            for (int i = 0; i < mCurrDevice.alarms.size(); i++) {
                AlarmBean alarm = mCurrDevice.alarms.valueAt(i);
                mAlarmBeanList.add(alarm);
            }
            // Display order is ascending sortOrder; the subtraction assumes keys small enough not to
            // overflow an int.
            Collections.sort(mAlarmBeanList, new Comparator<AlarmBean>() {
                @Override
                public int compare(AlarmBean u1, AlarmBean u2) {
                    return u1.sortOrder - u2.sortOrder;
                }
            });

            // The local list is shown first; the remote fetch may replace it later.
            getRemoteData(mCurrDevice);
        }
        mAlarmDataAdapter.notifyDataSetChanged();

    }

    private void getRemoteData(final DeviceInfo2 device) {
        // Nothing is fetched unless the brand is supported and the network is available; the local
        // list then stays as shown.
        if (!AppUtils.isSupportedBrand() || !NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        // The request is issued inside a task handed to TaskScheduler rather than directly from
        // onResume.
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                Map<String, Object> requestData = new HashMap<>();
                // The key joins the current mesh's netId, the device's deviceId and the suffix
                // alarm; the put requests in the switch and delete listeners build the same key.
                requestData.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + device.deviceId + ".alarm");
                requestData.put("accessType", 1);
                TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.get", "1.0", requestData, new IRequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Log.i("neu_data", result.toString());
                        // A Boolean result carries no stored list and leaves the shown list as it
                        // is.
                        if (result instanceof Boolean) {
                            return;
                        }
                        try {
                            JSONObject data = new JSONObject(result.toString());
                            // A reply without a value array also leaves everything unchanged.
                            if (data.optJSONArray("value")==null){
                                return;
                            }
                            String v = data.optJSONArray("value").toString();
                            Log.i("neu_data", v);
                            SparseArray<AlarmBean> remoteAlarms = LampJsonUtils.parseAlarmArray(v);
                            // The remote list replaces the device's whole alarm map, so alarms
                            // held only locally are dropped.
                            MeshManager.devices.get(mMessAddress).alarms = remoteAlarms;

                            // Runs on the request callback thread; the sorted copy is swapped into
                            // the adapter's list later through mainHandler.
                            final List<AlarmBean> sortedAlarms = new ArrayList<>();
                            for (int j = 0; j < remoteAlarms.size(); j++) {
                                AlarmBean alarm = remoteAlarms.valueAt(j);
                                sortedAlarms.add(alarm);
                            }
                            Collections.sort(sortedAlarms, new Comparator<AlarmBean>() {
                                @Override
                                public int compare(AlarmBean u1, AlarmBean u2) {
                                    return u1.sortOrder - u2.sortOrder;
                                }
                            });
                            // The local device store is overwritten with the remote alarms, keyed
                            // by the mesh address as a string.
                            MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(remoteAlarms).toString(), Integer.toString(mMessAddress));
                            MeshManager.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAlarmBeanList.clear();
                                    mAlarmBeanList.addAll(sortedAlarms);
                                    mAlarmDataAdapter.notifyDataSetChanged();
                                }
                            });

                        } catch (JSONException e) {
                            // A malformed reply is only logged; the shown list keeps its local
                            // contents.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Removes the alarm from the device's alarm map and sends 0xE5 with parameter 1 and the alarm
     * id. It then saves the remaining alarms and refreshes. It does not touch mAlarmBeanList; both
     * callers remove the bean from the list before calling.
     */
    final void deleteAlarm(AlarmBean alarm) {
        MeshManager.devices.get(mMessAddress).alarms.remove(alarm.id);
        byte[] params = new byte[2];
        // Parameter 1 is also what setAlarmOff sends, there followed by zeros after the id.
        params[0] = 1;
        params[1] = (byte) alarm.id;
        MeshCommandSender.sendCommand(mMessAddress, (byte) 0xE5, params);

        MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(MeshManager.devices.get(mMessAddress).alarms).toString(), Integer.toString(mMessAddress));
        // Posted so the refresh runs on the handler even when called from a request callback.
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                mAlarmDataAdapter.notifyDataSetChanged();
            }
        });
    }


    public class AlarmAdapter extends BaseAdapter {

        /**
         * Gives the listener classes a path back to the fragment's package-private fields and
         * methods.
         */
        final AlarmFragment fragment = AlarmFragment.this;

        @Override
        public int getCount() {

            return mAlarmBeanList != null ? mAlarmBeanList.size() : 0;
        }

        @Override
        public AlarmBean getItem(int i) {

            return mAlarmBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            AlarmViewHolder holder;
            if (convertView == null) {
                // New rows get a holder stored as the view tag; recycled rows reuse it.
                convertView = View.inflate(getActivity(), R.layout.device_alarm_item, null);
                holder = new AlarmViewHolder();
                holder.swipeMenu = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenu);

                holder.statusSwitch = (SwitchCompat) convertView.findViewById(R.id.alarm_status);
                holder.timeText = (TextView) convertView.findViewById(R.id.alarm_time_data);
                holder.weekText = (TextView) convertView.findViewById(R.id.alarm_week_data);
                TextView alarmMode = (TextView) convertView.findViewById(R.id.alarm_event);
                holder.editButton = (TextView) convertView.findViewById(R.id.edit_alarm);
                holder.deleteButton = (TextView) convertView.findViewById(R.id.delete_alarm);

                convertView.setTag(holder);
            } else {
                holder = (AlarmViewHolder) convertView.getTag();
            }
            final AlarmBean alarm = mAlarmBeanList.get(position);
            if (alarm == null) {
                return convertView;
            }
            // The old listener is cleared first so that setChecked on a recycled row does not fire
            // a switch change for the previous alarm.
            holder.statusSwitch.setOnCheckedChangeListener(null);

            // duration holds the repeat days as bits and zero means no repeat. Each non-zero entry
            // of AppUtils.toBits adds the week_data name at that index; non-zero entries at 0 and
            // 2 list the first and third names.
            if (alarm.duration != 0) {
                holder.statusSwitch.setChecked(alarm.enabled);
                StringBuffer repeat = new StringBuffer();
                int[] weekBuf = AppUtils.toBits(alarm.duration);
                for (int i = 0; i < weekBuf.length; i++) {
                    if (weekBuf[i] != 0) {
                        repeat.append(getActivity().getResources().getStringArray(R.array.week_data)[i]);
                        repeat.append(" ");
                    }
                }
                // alarm.mode indexes alarm_event_data and has to stay within that array's length.
                CharSequence modeText = getResources().getStringArray(R.array.alarm_event_data)[alarm.mode];
                holder.weekText.setText(repeat.append(",  ").append(modeText));

            } else {
                CharSequence modeText = getResources().getStringArray(R.array.alarm_event_data)[alarm.mode];
                holder.weekText.setText(getString(R.string.never_repeat) + ", " + modeText);

                // When AppUtils.isPending reports false, an enabled alarm without repeat days is
                // marked disabled in the bean, yet the switch is still drawn checked on this pass.
                if (alarm.enabled) {
                    alarm.enabled = !AppUtils.isPending(alarm);
                    holder.statusSwitch.setChecked(true);
                } else {
                    holder.statusSwitch.setChecked(false);
                }

            }


            // Attached after the checked state is set, with the row position that
            // AlarmSwitchListener and AlarmDisableCallback use to index mAlarmBeanList.
            holder.statusSwitch.setOnCheckedChangeListener(new AlarmSwitchListener(this, alarm, position));

            final AlarmViewHolder viewHolder = holder;

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.swipeMenu.quickClose();

                    // Opens the editor with the alarm's current fields; unlike the add button it
                    // passes no type extra.
                    Intent editAlarmIntent = new Intent(getActivity(), SettingActivity.class);
                    editAlarmIntent.putExtra("page_type", 1);
                    editAlarmIntent.putExtra("id", alarm.id);
                    editAlarmIntent.putExtra("hour", alarm.hour);
                    editAlarmIntent.putExtra("Dur", alarm.duration);
                    editAlarmIntent.putExtra("Min", alarm.minute);
                    editAlarmIntent.putExtra("mode", alarm.mode);
                    editAlarmIntent.putExtra("mCurrMeshAddress", mMessAddress);

                    startActivity(editAlarmIntent);
                }
            });

            holder.deleteButton.setOnClickListener(new AlarmDeleteClickListener(this, holder, alarm));

            holder.timeText.setText(AppUtils.formatTime(alarm.hour, alarm.minute));

            return convertView;
        }

        /**
         * Syncs time, marks the alarm enabled in the device's map and sends the enable command 300
         * ms later. The store is saved and the toast posted right away, without waiting for the
         * command.
         */
        public final void setAlarmOn(final AlarmBean alarm) {

            MeshCommandSender.sendTimeSync();

            MeshManager.devices.get(mMessAddress).alarms.get(alarm.id).enabled = true;

            int command;

            // The command byte depends on repeat and mode. Without repeat, mode 0, 1 or higher
            // gives -128, -127 or -126; repeating gives -112, -111 or -110. A repeating alarm with
            // mode 1 sends -111.
            if (alarm.duration == 0) {
                // For alarms without repeat days, month and day come from AppUtils.buildTimeStamp
                // on the hour and minute and are written into the bean.
                alarm.month = AppUtils.buildTimeStamp(alarm.hour, alarm.minute)[0];
                alarm.day = AppUtils.buildTimeStamp(alarm.hour, alarm.minute)[1];
                if (alarm.mode == 0) {
                    command = -128;
                } else {
                    if (alarm.mode == 1) {
                        command = -127;
                    } else {
                        command = -126;
                    }
                }
            } else {
                if (alarm.mode == 0) {
                    command = -112;
                } else {
                    if (alarm.mode == 1) {
                        command = -111;
                    } else {
                        command = -110;
                    }
                }
            }
            final int code = command;

            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Payload: 2, id, command, then month or 0, then repeat bits or day, then
                    // hour, minute, 0 and a table byte. Mode 3 looks up index 1, and modes 0 and 1
                    // pass -1. buildTimeStamp is called again when the runnable runs.
                    MeshCommandSender.sendCommand(mMessAddress, (byte) 0xE5,
                            new byte[]{2, (byte) alarm.id, (byte) code,
                                    alarm.duration == 0 ? ((byte) AppUtils.buildTimeStamp(alarm.hour, alarm.minute)[0]) : (byte) 0,
                                    alarm.duration != 0 ? (byte) alarm.duration : ((byte) AppUtils.buildTimeStamp(alarm.hour, alarm.minute)[1]),
                                    (byte) alarm.hour, (byte) alarm.minute, (byte) 0, AppUtils.getTableByte(alarm.mode > 1 ? alarm.mode - 2 : -1)
                            });

                }
            }, 300);

            MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(MeshManager.devices.get(mMessAddress).alarms).toString(), Integer.toString(mMessAddress));

            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    showToast(getString(R.string.on));
                }
            });

        }

        public final void setAlarmOff(final AlarmBean alarm) {

            // Clears the flag in mCurrDevice's alarm map and sends 0xE5 with parameter 1, the id
            // and six zero bytes. It then saves and refreshes, with no delay.
            mCurrDevice.alarms.get(alarm.id).enabled = false;
            MeshCommandSender.sendCommand(mMessAddress, (byte) 0xE5,
                    new byte[]{1, (byte) alarm.id, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});

            MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(MeshManager.devices.get(mMessAddress).alarms).toString(), Integer.toString(mMessAddress));

            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    showToast(getString(R.string.off));
                }
            });
        }
    }

    /**
     * Cached row views kept in each row's tag; swipeMenu is closed by the edit and delete clicks
     * before they act.
     */
    public static class AlarmViewHolder {

        public SwipeMenuLayout swipeMenu;
        public TextView timeText;
        public SwitchCompat statusSwitch;
        public TextView weekText;
        public TextView editButton;
        public TextView deleteButton;
    }

}
