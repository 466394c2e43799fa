/*
 * Lists a mesh group's alarms and lets the user add, toggle, edit and delete them. onResume fills
 * mAlarmBeanList from the alarm SparseArray held by MeshManager, sorted by sortOrder, and
 * getRemoteData may then replace it with data from cloud key-value storage under the key netId +
 * ".alarm". When AppUtils.isSupportedBrand() holds, a row action first uploads the whole list to
 * that storage and only on success sends the mesh command and saves locally; on failure it
 * restores the previous state. The fragment and its adapter share mAlarmBeanList, and list
 * refreshes are posted to MeshManager.handler.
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

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmBean;
import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.GroupInfo;
import unnamed.LampJsonUtils;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.TaskScheduler;

public class GroupAlarmFragment extends BaseFragment {
    public View mRootView;
    private ListView mListView;
    private ImageView mAddNewAlarm;
    /**
     * Stays null until the first onResume and is then reused; the adapter reads this field on
     * every call, so it must not be swapped for another list while the adapter is bound.
     */
    List<AlarmBean> mAlarmBeanList;
    AlarmAdapter mAlarmDataAdapter;
    /**
     * Read from the hosting activity's intent in onCreateView and 65535 when the extra is absent;
     * it is the destination of every mesh command here and is forwarded to SettingActivity.
     */
    public int mCurrMeshAddress;

    /**
     * Runs only when the brand check passes and a network is available; the request is started
     * from a TaskScheduler task, and all parsing happens in the request callback.
     */
    private void getRemoteData() {
        if (AppUtils.isSupportedBrand() && NetworkUtil.isNetworkAvailable(getActivity())) {
            TaskScheduler.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> requestMap = new HashMap<>();
                    // The storage key is the current mesh's netId followed by ".alarm", so a netId
                    // of 12 gives "12.alarm"; the same key is used by every upload in the adapter.
                    requestMap.put("key", MeshManager.getInstance().getCurrentMesh().netId + ".alarm");
                    requestMap.put("accessType", 1);

                    TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.get", "1.0", requestMap,
                            new IRequestCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // A Boolean result carries no JSON, so nothing is parsed and
                                    // the cached list stays as shown.
                                    if (result instanceof Boolean) {
                                        return;
                                    }
                                    JSONObject res;
                                    try {
                                        res = new JSONObject(result.toString());
                                        // Without a "value" array the cached alarms are kept
                                        // unchanged.
                                        if (res.optJSONArray("value") == null) {
                                            return;
                                        }
                                        String alarmData = res.optJSONArray("value").toString();
                                        Log.i("neu_data", alarmData);
                                        // SparseArray.valueAt walks entries in key order, so the
                                        // list is re-sorted by sortOrder afterwards.
                                        SparseArray<AlarmBean> mSparseArray = LampJsonUtils.parseLampAlarms(alarmData);
                                        mAlarmBeanList.clear();
                                        for (int i = 0; i < mSparseArray.size(); i++) {
                                            mAlarmBeanList.add(mSparseArray.valueAt(i));
                                        }
                                        Collections.sort(mAlarmBeanList, new Comparator<AlarmBean>() {
                                            @Override
                                            public int compare(AlarmBean o1, AlarmBean o2) {
                                                // Ascending by sortOrder: for values 3 and 1 this
                                                // returns 2, so the alarm with 1 comes first.
                                                return o1.sortOrder - o2.sortOrder;
                                            }
                                        });

                                        // The remote alarms replace the MeshManager copy and a
                                        // short JSON form is saved under the mesh name, so the
                                        // next onResume starts from this data even with no
                                        // network.
                                        MeshManager.getInstance().setAlarms(mSparseArray);
                                        DatabaseHelper.getInstance().saveData(MeshManager.getInstance().getCurrentMesh().name, LampJsonUtils.alarmsToShortJsonArray(mSparseArray).toJSONString());
                                        // The callback may run off the thread that owns the
                                        // ListView, so the refresh is posted to
                                        // MeshManager.handler.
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

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {
                                    // On failure only the message is shown; the locally cached
                                    // list remains on screen.
                                    showToast(errorMessage);
                                }
                            });
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm, container, false);
        mListView = (ListView) view.findViewById(R.id.alarm_data_list_view);
        mRootView = view;
        mAddNewAlarm = (ImageView) view.findViewById(R.id.add_new_device_alarm);
        // 65535 is the default when no address extra is given, and onResume skips the group-exists
        // check for it.
        mCurrMeshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 65535);
        view.findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Created before mAlarmBeanList exists; getCount returns 0 until onResume fills the list.
        mAlarmDataAdapter = new AlarmAdapter();
        mListView.setAdapter(mAlarmDataAdapter);

        mAddNewAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i;
                // Looks for the first unused alarm id from 5 to 14; with ids 5 and 6 taken the
                // loop stops at 7, and with all ten taken it ends with i = 15.
                for (i = 5; i < 15; i++) {
                    if (null == MeshManager.getInstance().getAlarms().get(i)) break;
                }
                // Only i = 15 (no free id) fails this test and shows the limit message instead of
                // opening the editor.
                if (i <= 14 && i >= 5) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    // Page type 2 with only an id opens the alarm editor for a new alarm; the edit
                    // action passes the same type plus the current values.
                    intent.putExtra("page_type", 2);
                    intent.putExtra("id", i);
                    intent.putExtra("mCurrMeshAddress", mCurrMeshAddress);
                    startActivity(intent);
                } else {
                    showToast(getResources().getString(R.string.max_alarm_reminder));
                }
            }
        });
        return view;
    }

    /**
     * Callers have already removed the item from mAlarmBeanList. This sends sub-command 1 with the
     * alarm id, drops the id from MeshManager's alarms, saves the remaining set under the mesh
     * name, then posts a list refresh.
     */
    final void deleteLocalAlarmData(final AlarmBean item) {
        MeshCommandSender.sendCommand(mCurrMeshAddress, (byte) 0xe5, new byte[]{1, (byte) item.id});
        MeshManager.getInstance().getAlarms().remove(item.id);
        DatabaseHelper.getInstance().saveData(MeshManager.getInstance().getCurrentMesh().name, LampJsonUtils.alarmsToShortJsonArray(MeshManager.getInstance().getAlarms()).toString());
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                mAlarmDataAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a specific group address was passed and that group is no longer in
        // MeshManager.groups, the screen closes instead of listing alarms for it.
        if (mCurrMeshAddress != 65535 && null == MeshManager.groups.get(mCurrMeshAddress)) {
            getActivity().finish();
            return;
        }
        // The list is refilled from MeshManager on every resume, so alarms added or edited in
        // SettingActivity show up on return.
        if (mAlarmBeanList == null) mAlarmBeanList = new ArrayList<>();
        else mAlarmBeanList.clear();
        if (null != MeshManager.getInstance().getAlarms()) {
            for (int i = 0; i < MeshManager.getInstance().getAlarms().size(); i++) {
                mAlarmBeanList.add(MeshManager.getInstance().getAlarms().valueAt(i));
            }
            Collections.sort(mAlarmBeanList, new Comparator<AlarmBean>() {
                @Override
                public int compare(AlarmBean o1, AlarmBean o2) {
                    return o1.sortOrder - o2.sortOrder;
                }
            });
            mAlarmDataAdapter.notifyDataSetChanged();
        }
        // The remote fetch starts after the local fill, so cached alarms appear at once and may be
        // replaced when the response arrives.
        getRemoteData();
    }


    public class AlarmAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Guards the window between setAdapter in onCreateView and the first onResume, when
            // the list is still null.
            return null != mAlarmBeanList ? mAlarmBeanList.size() : 0;
        }

        @Override
        public AlarmBean getItem(int position) {
            return mAlarmBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, not the alarm id.
            return position;
        }

        /**
         * Clears the enabled flag on MeshManager's entry for item.id, saves the alarm set, then
         * sends sub-command 1 with the id and six zero bytes. The MeshManager entry must exist,
         * since it is cast and dereferenced directly.
         */
        public final void disableAlarm(final AlarmBean item) {
            //存储闹钟
            ((AlarmBean) MeshManager.getInstance().getAlarms().get(item.id)).enabled = false;
            // The saved JSON is built from MeshManager's alarms, so the flag must be cleared there
            // before this save.
            DatabaseHelper.getInstance().saveData(MeshManager.getInstance().getCurrentMesh().name, LampJsonUtils.alarmsToShortJsonArray(MeshManager.getInstance().getAlarms()).toString());
            //取消闹钟
            MeshCommandSender.sendCommand(mCurrMeshAddress, (byte) 0xe5, new byte[]{1, (byte) item.id, 0, 0, 0, 0, 0, 0});
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    AlarmAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Sets the MeshManager entry enabled, sends a time sync, builds and sends sub-command 2,
         * then saves the set and reports the outcome. The mesh command goes out before the save,
         * so a failed save reverts the flags but not the command already sent.
         */
        public final void enableAlarm(final AlarmBean item) {
            ((AlarmBean) MeshManager.getInstance().getAlarms().get(item.id)).enabled = true;
            //同步时间
            MeshCommandSender.sendTimeSync();
            //设置闹钟
            int opcode;

            // Example: duration 0 with mode 1 gives opcode 0x81, and item.month and item.day take
            // the two halves of buildTimeStamp, which are also the payload time bytes; duration 5
            // with mode 4 gives opcode 0x92, time bytes 0 and 5, and table byte getTableByte(2).
            if (item.duration == 0) {
                item.month = AppUtils.buildTimeStamp(item.hour, item.minute)[0];
                item.day = AppUtils.buildTimeStamp(item.hour, item.minute)[1];
                // One-shot opcodes are 0x80 to 0x82 and repeating ones are 0x90 to 0x92. The low
                // digit is the mode, with every mode of 2 or more mapped to 2.
                opcode = item.mode == 0 ? 0x80 : item.mode == 1 ? 0x81 : 0x82;
            } else {
                opcode = item.mode == 0 ? 0x90 : item.mode == 1 ? 0x91 : 0x92;
            }
            // Payload after sub-command 2 and the id is: the opcode, two time bytes, hour, minute,
            // a zero, then a table byte. For a repeating alarm the time bytes are 0 and the
            // duration bitmask. For a one-shot alarm they are the two halves of
            // AppUtils.buildTimeStamp. The table byte uses mode - 2 for scenes above 1, else
            // -1.
            MeshCommandSender.sendCommand(mCurrMeshAddress, (byte) 0xe5, new byte[]{2, (byte) item.id, (byte) opcode, item.duration != 0 ? 0 : AppUtils.buildTimeStamp(item.hour, item.minute)[0], item.duration != 0 ? (byte) item.duration : AppUtils.buildTimeStamp(item.hour, item.minute)[1], (byte) item.hour, (byte) item.minute, 0, AppUtils.getTableByte(item.mode > 1 ? item.mode - 2 : -1)});
            String json = LampJsonUtils.alarmsToShortJsonArray(MeshManager.getInstance().getAlarms()).toString();
            // A result of -1 from saveData counts as failure: the item and the MeshManager entry
            // are both set back to disabled.
            if (DatabaseHelper.getInstance().saveData(MeshManager.getInstance().getCurrentMesh().name, json) == -1) {
                showToast(getString(R.string.fail));
                item.enabled = false;
                ((AlarmBean) MeshManager.getInstance().getAlarms().get(item.id)).enabled = false;
            } else {
                // On success both copies are marked enabled and a refresh is posted.
                showToast(getString(R.string.success));
                item.enabled = true;
                ((AlarmBean) MeshManager.getInstance().getAlarms().get(item.id)).enabled = true;
                MeshManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlarmAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        //定义一类类，用来存储条目的各个控件
        public class ViewHolder {
            public SwipeMenuLayout swipeMenuLayout;
            public TextView alarmTimeText;
            public TextView alarmWeekText;
            public SwitchCompat alarmStatusSwitch;
            public TextView deleteAlarmText;
            public TextView editAlarmText;
            public TextView groupNameText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view gets its controls looked up once and stored as the view's tag;
            // recycled views reuse that holder.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.group_alarm_item, null);
                //新建一个容器对象，用来存储各个控件
                holder = new ViewHolder();
                holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenu);
                holder.alarmStatusSwitch = (SwitchCompat) convertView.findViewById(R.id.alarm_status);
                holder.alarmTimeText = (TextView) convertView.findViewById(R.id.alarm_time_data);
                holder.alarmWeekText = (TextView) convertView.findViewById(R.id.alarm_week_data);
                TextView eventText = (TextView) convertView.findViewById(R.id.alarm_event);
                holder.groupNameText = (TextView) convertView.findViewById(R.id.group_name);
                holder.editAlarmText = (TextView) convertView.findViewById(R.id.edit_alarm);
                holder.deleteAlarmText = (TextView) convertView.findViewById(R.id.delete_alarm);

                //给view设置tag，对象是viewholder
                convertView.setTag(holder);
            } else {
                //getTag，取出该view的view holder
                holder = (ViewHolder) convertView.getTag();
            }

            // Captured as final so the row's listeners act on the alarm bound at this position.
            final AlarmBean alarmBean = mAlarmBeanList.get(position);
            if (null == alarmBean) return convertView;
            final ViewHolder viewHolder = holder;
            // A recycled row still carries the previous row's listener; clearing it first keeps
            // the setChecked calls below from firing a toggle that would upload or send commands.
            viewHolder.alarmStatusSwitch.setOnCheckedChangeListener(null);

            // Group text is set only for a nonzero groupId: 65535 shows the all-devices label, and
            // any other id needs a matching entry in MeshManager.groups.
            if (alarmBean.groupId != 0) {
                if (alarmBean.groupId == 65535)
                    viewHolder.groupNameText.setText(getString(R.string.all_device));
                else {
                    // The group is looked up in MeshManager.groups by the alarm's groupId.
                    GroupInfo groupInfo = MeshManager.groups.get(alarmBean.groupId);
                    viewHolder.groupNameText.setText(groupInfo.name);
                }
            }

            // A nonzero duration marks a repeating alarm; each nonzero entry i of
            // AppUtils.toBits(duration) adds week_data[i] and a space. With entries 0 and 2 set,
            // the text is week_data[0], week_data[2], then ",  " and alarm_event_data[mode].
            if (alarmBean.duration != 0) {
                viewHolder.alarmStatusSwitch.setChecked(alarmBean.enabled);
                StringBuffer value = new StringBuffer();
                int[] bits = AppUtils.toBits(alarmBean.duration);
                for (int i = 0; i < bits.length; i++) {
                    if (bits[i] != 0) {
                        value.append(getActivity().getResources().getStringArray(R.array.week_data)[i]);
                        value.append(" ");
                    }
                }
                StringBuffer buffer = value.append(",  ")
                        .append(getResources().getStringArray(R.array.alarm_event_data)[alarmBean.mode]);
                viewHolder.alarmWeekText.setText(buffer);
            } else {
                viewHolder.alarmWeekText.setText(getString(R.string.never_repeat) + ", " + getResources().getStringArray(R.array.alarm_event_data)[alarmBean.mode]);

                // An enabled one-shot alarm is shown switched on for this bind, while
                // alarmBean.enabled becomes the negation of AppUtils.isPending(alarmBean), so a
                // later bind shows it off when isPending returned true.
                if (alarmBean.enabled) {
                    alarmBean.enabled = !AppUtils.isPending(alarmBean);
                    viewHolder.alarmStatusSwitch.setChecked(true);
                } else {
                    viewHolder.alarmStatusSwitch.setChecked(false);
                }
            }

            // Registered only after the switch state is set, so it reacts to user taps, not to
            // binding.
            viewHolder.alarmStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The flag is set before serializing so the uploaded list already holds
                        // the new state.
                        alarmBean.enabled = true;
                        if (AppUtils.isSupportedBrand()) {
                            HashMap requestMap = new HashMap<>();
                            requestMap.put("key", MeshManager.getInstance().getCurrentMesh().netId + ".alarm");
                            requestMap.put("value", LampJsonUtils.groAlarmListToJson(mAlarmBeanList));
                            requestMap.put("accessType", 1);
                            TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", requestMap,
                                    new IRequestCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            Log.i("neu_data", result.toString());
                                            // The mesh command and local save run only after the
                                            // cloud write succeeds.
                                            enableAlarm(alarmBean);
                                        }

                                        @Override
                                        public void onFailure(String errorCode, String errorMessage) {
                                            // A failed upload reverts both the row's bean and
                                            // MeshManager's entry, and the refresh puts the switch
                                            // back off.
                                            alarmBean.enabled = false;
                                            ((AlarmBean) MeshManager.getInstance().getAlarms().get(alarmBean.id)).enabled = false;
                                            showToast(errorMessage);
                                            MeshManager.handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AlarmAdapter.this.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    });
                        } else {
                            enableAlarm(alarmBean);
                        }
                    } else {
                        // Mirrors the enable path: the flag changes first, then the list is
                        // uploaded and disableAlarm runs only after the upload succeeds.
                        alarmBean.enabled = false;
                        if (AppUtils.isSupportedBrand()) {
                            HashMap requestMap = new HashMap<>();
                            requestMap.put("key", MeshManager.getInstance().getCurrentMesh().netId + ".alarm");
                            requestMap.put("value", LampJsonUtils.groAlarmListToJson(mAlarmBeanList));
                            requestMap.put("accessType", 1);
                            TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", requestMap,
                                    new IRequestCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            disableAlarm(alarmBean);
                                        }

                                        @Override
                                        public void onFailure(String errorCode, String errorMessage) {
                                            showToast(errorMessage);
                                            // The failure path turns both copies back on so the
                                            // switch returns to its prior state.
                                            alarmBean.enabled = true;
                                            ((AlarmBean) MeshManager.getInstance().getAlarms().get(alarmBean.id)).enabled = true;
                                            MeshManager.handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AlarmAdapter.this.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    });
                        } else {
                            disableAlarm(alarmBean);
                        }
                    }
                }
            });

            // Opens the same editor as the add button but passes the alarm's id, hour, duration
            // ("Dur"), minute ("Min") and mode ("SceId") so it starts from current values.
            viewHolder.editAlarmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe menu is closed before leaving so the row is not left open when the
                    // list is shown again.
                    viewHolder.swipeMenuLayout.quickClose();
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("page_type", 2);
                    AlarmBean alarm = alarmBean;
                    intent.putExtra("id", alarm.id);
                    intent.putExtra("hour", alarm.hour);
                    intent.putExtra("Dur", alarm.duration);
                    intent.putExtra("Min", alarm.minute);
                    intent.putExtra("SceId", alarm.mode);
                    intent.putExtra("mCurrMeshAddress", mCurrMeshAddress);
                    startActivity(intent);
                }
            });

            viewHolder.deleteAlarmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.swipeMenuLayout.quickClose();
                    // Removed before serializing so the uploaded list no longer contains it.
                    mAlarmBeanList.remove(alarmBean);
                    if (AppUtils.isSupportedBrand()) {
                        HashMap requestMap = new HashMap<>();
                        requestMap.put("key", MeshManager.getInstance().getCurrentMesh().netId + ".alarm");
                        requestMap.put("value", LampJsonUtils.groAlarmListToJson(mAlarmBeanList));
                        requestMap.put("accessType", 1);
                        TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", requestMap,
                                new IRequestCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        Log.i("neu_data", result.toString());
                                        // Only after the cloud write succeeds are the delete
                                        // command sent and the local copies changed.
                                        deleteLocalAlarmData(alarmBean);
                                    }

                                    @Override
                                    public void onFailure(String errorCode, String errorMessage) {
                                        // On failure the alarm is added back at the end of the
                                        // list, not at its old position, and the list is
                                        // refreshed.
                                        mAlarmBeanList.add(alarmBean);
                                        MeshManager.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mAlarmDataAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        showToast(errorMessage);
                                    }
                                });
                    } else {
                        // Without the brand check, deletion is local only: mesh command,
                        // MeshManager removal and save.
                        deleteLocalAlarmData(alarmBean);
                    }
                }
            });

            // The time text is set for every row, including recycled ones, after the other fields.
            viewHolder.alarmTimeText.setText(AppUtils.formatTime(alarmBean.hour, alarmBean.minute));
            return convertView;
        }
    }
}
