/*
 * Edits one timed alarm of a mesh lamp and saves it. The host Activity's intent supplies the
 * device address, alarm slot, time, repeat flags and event index. The time picker, the four repeat
 * buttons and two dialogs update shared fields (mCurrHours, mCurrMinutes, mWeekData, mPosition),
 * and the dialogs work on copies (temp, choosePosition) that they commit only on confirm. On save
 * the alarm goes into the device's in-memory alarm map. For supported brands the whole alarm set
 * is then written to the cloud before saveAlarm runs; saveAlarm sends the lamp a mesh command and
 * persists the map locally, and restoreAlarm undoes the map change on failure.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telink.bluetooth.light.ConnectionStatus;
import com.tuya.smart.sdk.TuyaSmartRequest;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.ws.mesh.asled.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.AlarmBean;
import unnamed.AppUtils;
import unnamed.DeviceInfo2;
import unnamed.LampJsonUtils;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;

public class TimeEditFragment extends BaseFragment {

    private final static String TAG = TimeEditFragment.class.getSimpleName();
    private TimePicker mTimePicker;
    private RelativeLayout mBackView, mChangeEventName;
    private TextView mAlarmEventName, mTvDetailedData, mSaveTime;
    /**
     * Working copy of the seven repeat flags while the week dialog is open; it is seeded from
     * mWeekData and copied back only on confirm, so cancel discards the edits.
     */
    public int[] temp = new int[7];
    /**
     * Seven 0/1 day flags in the same order as R.array.week_data; null until a repeat mode is
     * known, and save refuses to run while it is null.
     */
    private int[] mWeekData; //星期数据集合
    private String[] mListEventsData; //事件集合
    private String[] mListWeekData;
    private StringBuilder mStringBuilder; //自定义星期显示文字的StringBuilder
    private int mCurrHours, mCurrMinutes;
    /**
     * mPosition is the chosen event index, or -1 for none, and becomes alarm.mode; mAlarmId is the
     * key in the device's alarm map and is also sent as a byte in the mesh command.
     */
    private int mMeshAddress, mPosition, mAlarmId;
    private ImageView mIvEveryday, mIvWorkday, mIvCustomData, mIvNeverRepeat;

    /**
     * Replaced by the device's type in onCreateView; until then its value shifted right by 8 is 0,
     * so none of the short-list checks in the event dialog match.
     */
    private int mDevType = 0xa0;
    /**
     * Alarm that was under mAlarmId before the current save, kept so saveAlarm can put it back if
     * the local store write fails.
     */
    private AlarmBean mPreviousAlarm;




    /**
     * Must run after initView, because it binds listeners to the views found there; the repeat
     * buttons act like a radio group, each click redrawing all four icons itself.
     */
    private void initListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; the device's alarm map is only touched by the save
                // button.
                getActivity().finish();
            }
        });

        mChangeEventName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示选择事件的弹窗
                showEventsDialog();
            }
        });

        // All-zero flags make AppUtils.fromBits return 0, which saveAlarm treats as a one-shot
        // alarm dated with AppUtils.buildTimeStamp.
        mIvNeverRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复模式:从不重复
                if (mWeekData == null) {
                    mWeekData = new int[7];
                }
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_selected);
                for (int i = 0; i < mWeekData.length; i++) {
                    mWeekData[i] = 0;
                }
                mTvDetailedData.setText("");
            }
        });


        // Every flag set; setRepeatMode recognises this pattern as 0x7f when the screen is
        // reopened.
        mIvEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复模式：每天
                if (mWeekData == null) {
                    mWeekData = new int[7];
                }
                mIvEveryday.setImageResource(R.drawable.icon_single_selected);
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                for (int i = 0; i < mWeekData.length; i++) {
                    mWeekData[i] = 1;
                }
                mTvDetailedData.setText("");
            }
        });


        // Leaves the current flags as they are, so the week dialog opens showing the days already
        // chosen; the array is created first because showWeekDialog copies from it.
        mIvCustomData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复模式：自定义
                if (mWeekData == null) {
                    mWeekData = new int[7];
                }
                mIvCustomData.setImageResource(R.drawable.icon_single_selected);
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                showWeekDialog();
            }
        });

        mIvWorkday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复模式：每个工作日
                if (mWeekData == null) {
                    mWeekData = new int[7];
                }
                mIvWorkday.setImageResource(R.drawable.icon_single_selected);
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                for (int i = 0; i < mWeekData.length; i++) {
                    mWeekData[i] = 1;
                }
                // Indexes 0 and 6 are cleared, giving {0,1,1,1,1,1,0}, which setRepeatMode later
                // reads back as the workday value 0x3e.
                mWeekData[0] = 0;
                mWeekData[6] = 0;
                mTvDetailedData.setText("");
            }
        });

        mSaveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存闹钟
                if (mPosition == -1) {
                    //先判断是否选择了事件，如果未选择事件，则提示选择事件,然后直接返回
                    showToast(R.string.choose_event_reminder);
                    return;
                }

                if (mWeekData == null) {
                    //根据星期数据判断是否选择了正确的重复模式
                    showToast(R.string.choose_week_reminder);
                    return;
                }

                if (MeshManager.devices.get(mMeshAddress).status == ConnectionStatus.OFFLINE) {
                    //如果设备离线，则提示用户
                    showToast(R.string.alarm_online_reminder);
                    return;
                }

                DeviceInfo2 deviceInfo = MeshManager.devices.get(mMeshAddress);
                final AlarmBean alarm = new AlarmBean();
                alarm.hour = mCurrHours;
                alarm.minute = mCurrMinutes;
                alarm.id = mAlarmId;
                // The seven day flags are packed into one value, which is zero for a
                // never-repeating alarm.
                alarm.duration = AppUtils.fromBits(mWeekData);
                alarm.mode = mPosition;
                alarm.name = "";
                alarm.enabled = true;
                Map<String, Object> params = new HashMap<>();
                // The alarm enters the device's map before any save is attempted, so the cloud
                // JSON built below already includes it. Each failure path puts back the alarm it
                // replaced under mAlarmId, or removes it if there was none.
                final AlarmBean previous = deviceInfo.alarms.get(mAlarmId);
                // Kept in a field as well because saveAlarm, run later from the cloud callback,
                // restores from mPreviousAlarm rather than from this local.
                mPreviousAlarm = previous;
                deviceInfo.alarms.put(mAlarmId, alarm);
                // For supported brands the whole alarm set is written to the cloud key-value store
                // first, and the mesh command and local save only happen in onSuccess; on failure
                // the replaced alarm is put back and nothing is sent to the lamp.
                if (AppUtils.isSupportedBrand()) {
                    // Key is the mesh netId, the device id and ".alarm" joined by dots, so each
                    // device keeps its own alarm entry in the cloud store.
                    params.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + deviceInfo.deviceId + ".alarm");
                    params.put("value", LampJsonUtils.alarmCountToJson(deviceInfo.alarms));
                    params.put("accessType", 1);
                    // The callback runs after the request completes, possibly after the user has
                    // left, which is why saveAlarm checks getActivity before finishing.
                    TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", params, new IRequestCallback() {
                        @Override
                        public void onSuccess(Object success) {
                            Log.i("neu_data", success.toString());
                            saveAlarm(alarm, deviceInfo);

                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            showToast(errorMessage);
                            restoreAlarm(deviceInfo, previous);
                        }
                    });
                } else {
                    // Other brands skip the cloud step and save straight to the lamp and the local
                    // store.
                    saveAlarm(alarm, deviceInfo);
                }

            }
        });
    }


    /**
     * Sends a time sync, picks the mode tag, posts the alarm command 300 ms later on
     * MeshManager.handler, and saves the whole alarm map to the local store without waiting for
     * the command to go out.
     */
    private void saveAlarm(AlarmBean alarm, final DeviceInfo2 deviceInfo) {
        MeshCommandSender.sendTimeSync();

        final int alarmModeTag;
        // A zero repeat value means a one-shot alarm, which needs the month and day values from
        // AppUtils.buildTimeStamp for the current picker time; repeating alarms leave them unset.
        if (AppUtils.fromBits(mWeekData) == 0) {
            alarm.month = AppUtils.buildTimeStamp(mCurrHours, mCurrMinutes)[0];
            alarm.day = AppUtils.buildTimeStamp(mCurrHours, mCurrMinutes)[1];
            // mode 0 gives 0x80 or 0x90, mode 1 gives 0x81 or 0x91, and any other mode gives 0x82
            // or 0x92; the high nibble depends only on whether the alarm repeats.
            if (alarm.mode == 0) {
                alarmModeTag = 0x80;
            } else if (alarm.mode == 1) {
                alarmModeTag = 0x81;
            } else {
                alarmModeTag = 0x82;
            }
        } else {
            if (alarm.mode == 0) {
                alarmModeTag = 0x90;
            } else if (alarm.mode == 1) {
                alarmModeTag = 0x91;
            } else {
                alarmModeTag = 0x92;
            }
        }

        // The 300 ms delay puts the alarm command after the time sync sent above.
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Payload bytes are 2, alarm id, mode tag, then 0 and the packed days for a
                // repeating alarm or month and day for a one-shot one, then hour, minute, 0 and a
                // table byte. The table index is mPosition minus 2 for modes above 1, so mode 3
                // uses index 1 and modes 0 and 1 pass -1. The fields are read when the runnable
                // runs, not when it is posted.
                MeshCommandSender.sendCommand(mMeshAddress, (byte) 0xE5,
                        new byte[]{2,
                                (byte) mAlarmId,
                                (byte) alarmModeTag,
                                (byte) ((AppUtils.fromBits(mWeekData) != 0) ? 0 : alarm.month),//小时代码
                                (byte) ((AppUtils.fromBits(mWeekData) != 0) ? AppUtils.fromBits(mWeekData) : alarm.day),//分钟代码
                                (byte) mCurrHours,//小时
                                (byte) mCurrMinutes, //分钟
                                0,
                                AppUtils.getTableByte(mPosition > 1 ? mPosition - 2 : -1)});

            }
        }, 300);

        long netId = deviceInfo.meshAddress;
        // Local store key is the device's mesh address as a decimal string, e.g. address 5 is
        // stored under "5".
        String key = Integer.toString((int) netId);
        // The whole alarm map, new alarm included, is serialised; -1 from saveAlarms means the
        // write failed, and the in-memory map is then rolled back.
        if (MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(deviceInfo.alarms).toString(), key) == -1) {
            showToast(MeshManager.application.getString(R.string.fail));
            restoreAlarm(deviceInfo, mPreviousAlarm);
        } else {
            showToast(MeshManager.application.getString(R.string.success));
            // The cloud may answer after the user has left the screen.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }


    }


    /**
     * Undoes the put made on save: puts back the alarm that was replaced, or removes the slot if
     * it was empty before.
     */
    private void restoreAlarm(DeviceInfo2 deviceInfo, AlarmBean previous) {
        if (previous != null) {
            deviceInfo.alarms.put(mAlarmId, previous);
        } else {
            deviceInfo.alarms.remove(mAlarmId);
        }
    }

    /**
     * Reads the edit target from the launching Activity's intent. Missing extras default to
     * address 1, slot 1, the current time, no repeat flags (-1) and no event (-1).
     */
    private void initData() {
        // The picker shows 12-hour time, but onTimeChanged still reports hours 0 to 23, and those
        // are what the alarm stores.
        mTimePicker.setIs24HourView(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Intent intent = getActivity().getIntent();
        mMeshAddress = intent.getIntExtra("mCurrMeshAddress", 1);
        mAlarmId = intent.getIntExtra("id", 1);
        int hours = intent.getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
        int minutes = intent.getIntExtra("Min", calendar.get(Calendar.MINUTE));
        // -1 leaves mWeekData null, so a new alarm cannot be saved until a repeat mode is picked.
        int week = intent.getIntExtra("Dur", -1);
        mPosition = intent.getIntExtra("mode", -1);
        Log.i(TAG, "mMessAddress==" + mMeshAddress + ",mAlaId" + mAlarmId + ",hours==" + hours + ",minutes=" + minutes);
        mCurrHours = hours;
        mCurrMinutes = minutes;
        mTimePicker.setCurrentHour(hours);
        mTimePicker.setCurrentMinute(minutes);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hours, int minutes) {
                mCurrHours = hours;
                mCurrMinutes = minutes;
            }
        });

        if (week != -1) {
            // The packed day value is unpacked into the seven flags used by the buttons and the
            // week dialog.
            mWeekData = AppUtils.toBits(week);
        }
    }

    /**
     * Redraws the repeat buttons from mWeekData and does nothing while it is null. 0x7f selects
     * every day, 0x3e workdays and 0 never; any other value except -1 counts as custom, and -1
     * leaves all four unselected.
     */
    private void setRepeatMode() {
        if (mWeekData == null) {
            return;
        }
        if (AppUtils.fromBits(mWeekData) == 0x7f) {
            //每天
            mIvEveryday.setImageResource(R.drawable.icon_single_selected);
            mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
            mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
            mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
            mTvDetailedData.setText("");

        } else if (AppUtils.fromBits(mWeekData) == 0x3e) {
            //工作日
            mIvWorkday.setImageResource(R.drawable.icon_single_selected);
            mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
            mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
            mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
            mTvDetailedData.setText("");

        } else if (AppUtils.fromBits(mWeekData) == 0) {
            //从不
            mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
            mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
            mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
            mIvNeverRepeat.setImageResource(R.drawable.icon_single_selected);
            mTvDetailedData.setText("");

        } else if (AppUtils.fromBits(mWeekData) != -1) {
            //自定义
            mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
            mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
            mIvCustomData.setImageResource(R.drawable.icon_single_selected);
            mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
            if (mStringBuilder == null) {
                mStringBuilder = new StringBuilder();
            }
            mStringBuilder.delete(0, mStringBuilder.length());
            if (mListWeekData == null) {
                mListWeekData = MeshManager.application.getResources().getStringArray(R.array.week_data);
            }
            // Each selected day's name is followed by a space; flags {0,1,0,1,0,0,0} show the
            // names at indexes 1 and 3 inside parentheses.
            for (int i = 0; i < mWeekData.length; i++) {
                if (mWeekData[i] == 1) {
                    mStringBuilder.append(mListWeekData[i]).append(" ");
                }
            }
            mTvDetailedData.setText("(" + mStringBuilder + ")");
        } else {
            mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
            mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
            mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
            mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
            mTvDetailedData.setText("");

        }
    }

    /**
     * 设置事件名称
     */
    private void setEventName() {
        // The event list is reloaded on each call, and mPosition indexes it directly; -1 shows an
        // empty name.
        mListEventsData = getActivity().getResources().getStringArray(R.array.alarm_event_data);
        if (mPosition == -1) {
            mAlarmEventName.setText("");
        } else {
            mAlarmEventName.setText(mListEventsData[mPosition]);
        }

    }

    private void initView(View view) {
        mIvNeverRepeat = view.findViewById(R.id.choose_never_repeat);//从不
        mBackView = view.findViewById(R.id.ll_back_view);//返回键
        mChangeEventName = view.findViewById(R.id.chose_alarm_task);//选择事件
        mAlarmEventName = view.findViewById(R.id.show_alarm_event_name);//事件名称
        mSaveTime = view.findViewById(R.id.save_alarm);//保存闹钟
        mTimePicker = view.findViewById(R.id.custom_alarm_dialog_time_picker);//时间选择器
        mIvEveryday = view.findViewById(R.id.choose_everyday); //每天
        mIvWorkday = view.findViewById(R.id.choose_work_day);//每个工作日
        mIvCustomData = view.findViewById(R.id.choose_custom);//自定义
        mTvDetailedData = view.findViewById(R.id.custom_detailed_data); //星期数据
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views first, then intent data, then listeners, and only then
        // setRepeatMode and setEventName, which read mWeekData and mPosition set by initData.
        View view = inflater.inflate(R.layout.fragment_time_edit, container, false);
        //布局View
        initView(view);
        //加载数据
        initData();
        //初始化监听事件
        initListener();
        //设置重复的模式
        setRepeatMode();
        //设置闹钟事件名称
        setEventName();
        // Read last, so the device type only affects the event dialog, which cannot open before
        // this returns.
        mDevType = MeshManager.devices.get(mMeshAddress).type;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Pending event selection inside the event dialog; it starts as mPosition and is copied back
     * only when the dialog is confirmed.
     */
    public int choosePosition = 0;

    /**
     * 事件列表的适配器
     */
    public class AlarmEventAdapter extends RecyclerView.Adapter {

        /**
         * Returns 0 before the event names are loaded. When the device type's high byte is 0xa6,
         * 0xa5 or 0xa4 only the first two events are offered, otherwise all of them.
         */
        @Override
        public int getItemCount() {
            if (mListEventsData == null) {
                return 0;
            } else if ((mDevType >> 8 == 0xa6) || (mDevType >> 8 == 0xa5) || (mDevType >> 8 == 0xa4)) {
                return 2;
            } else {
                return mListEventsData.length;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AlarmEventViewHolder alarmEventViewHolder = (AlarmEventViewHolder) holder;
            // Only the row equal to choosePosition is marked, so with -1 no row is marked.
            alarmEventViewHolder.mAlarmEventSelectedStatus.setImageResource(choosePosition == position
                    ? R.drawable.icon_single_selected : R.drawable.icon_single_unselected);
            alarmEventViewHolder.mAlarmEventSelectedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding every row is what clears the old mark, making the list
                    // single-choice.
                    choosePosition = position;
                    notifyDataSetChanged();
                }
            });
            alarmEventViewHolder.mAlarmEventName.setText(mListEventsData[position]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.alarm_event_item, null);
            return new AlarmEventViewHolder(view);
        }
    }

    public class AlarmEventViewHolder extends RecyclerView.ViewHolder {
        public TextView mAlarmEventName;
        public ImageView mAlarmEventSelectedStatus;

        public AlarmEventViewHolder(View root) {
            super(root);
            mAlarmEventName = root.findViewById(R.id.alarm_event_name);
            mAlarmEventSelectedStatus = root.findViewById(R.id.alarm_event_selected_status);
        }
    }

    /**
     * 显示选择事件的弹窗
     */
    private void showEventsDialog() {
        // The dialog is shown before the content view is set. choosePosition is seeded so the
        // current event appears selected, and confirm writes it to mPosition and refreshes the
        // event name.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        choosePosition = mPosition;

        if (mListEventsData == null) {
            mListEventsData = MeshManager.application.getResources().getStringArray(R.array.alarm_event_data);
        }

        if (window != null) {
            // Same device-type test as AlarmEventAdapter.getItemCount, so the shorter layout goes
            // with the two-item list.
            if ((mDevType >> 8 == 0xa6) || (mDevType >> 8 == 0xa5) || (mDevType >> 8 == 0xa4)) {
                window.setContentView(R.layout.custom_short_fixed_height_dialog_view);
            } else {
                window.setContentView(R.layout.custom_fixed_height_dialog_view);
            }
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            RecyclerView recyclerView = window.findViewById(R.id.list_content);
            AlarmEventAdapter adapter = new AlarmEventAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity(),
                    (int) AppUtils.dpToPx(0.5), 0x99999999));
            recyclerView.setAdapter(adapter);
            //布局View
            Button btnConfirm = window.findViewById(R.id.btn_confirm);
            Button btnCancel = window.findViewById(R.id.btn_cancel);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If nothing was picked, choosePosition stays at mPosition, which may be -1;
                    // setEventName then shows an empty name.
                    mPosition = choosePosition;
                    //设置闹钟事件
                    setEventName();
                    dialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * 显示周期模式的弹窗
     */
    private void showWeekDialog() {
        // Needs mWeekData to be non-null, which the custom button handler ensures before calling.
        // Row clicks toggle flags in temp only.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        dialog.show();
        System.arraycopy(mWeekData, 0, temp, 0, mWeekData.length);
        Window window = dialog.getWindow();
        if (mListWeekData == null) {
            mListWeekData = MeshManager.application.getResources().getStringArray(R.array.week_data);
        }
        if (window != null) {
            window.setContentView(R.layout.custom_dialog_style_view);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            RecyclerView recyclerView = window.findViewById(R.id.list_content);
            AlarmWeekAdapter adapter = new AlarmWeekAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity(),
                    (int) AppUtils.dpToPx(0.5), 0x99999999));
            recyclerView.setAdapter(adapter);
            //布局View
            Button btnConfirm = window.findViewById(R.id.btn_confirm);
            Button btnCancel = window.findViewById(R.id.btn_cancel);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm copies the flags back and redraws. If no day is left set,
                    // setRepeatMode shows the never-repeat button as selected.
                    System.arraycopy(temp, 0, mWeekData, 0, temp.length);
                    //设置周期模式
                    setRepeatMode();
                    dialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * One row per entry of R.array.week_data, indexed the same way as temp and mWeekData.
     */
    public class AlarmWeekAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            if (mListWeekData == null) {
                return 0;
            } else {
                return mListWeekData.length;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AlarmEventViewHolder alarmEventViewHolder = (AlarmEventViewHolder) holder;
            alarmEventViewHolder.mAlarmEventName.setText(mListWeekData[position]);
            // Selected days use a different selected icon from the single-choice event list.
            alarmEventViewHolder.mAlarmEventSelectedStatus.setImageResource(temp[position] == 1
                    ? R.drawable.device_set_group_selected : R.drawable.icon_single_unselected);
            alarmEventViewHolder.mAlarmEventSelectedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips one day's flag between 0 and 1; several days can be
                    // selected at once.
                    if (temp[position] == 1) {
                        temp[position] = 0;
                    } else {
                        temp[position] = 1;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the event row layout and AlarmEventViewHolder, since both lists show a name
            // and a selection icon.
            View view = View.inflate(getActivity(), R.layout.alarm_event_item, null);
            return new AlarmEventViewHolder(view);
        }
    }
}
