/*
 * Adds or edits one group alarm. The screen reads the mesh address, alarm id, time, week mask and
 * event index from the host activity's intent, lets the user change the time, repeat days and
 * event, and then saves. Two fields carry the shared state: mWeekData holds seven 0/1 day flags
 * and mPosition holds the event index. Radio buttons and two dialogs edit them, and the dialogs
 * work on the scratch copies temp and choosePosition until confirmed. Saving appends the alarm to
 * MeshManager's alarm map and may put that map's JSON to a remote key-value store first.
 * saveNewAlarm then sends command 0xe5 to the mesh address, writes the map to the local database
 * and closes the activity on success.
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

import com.tuya.smart.sdk.TuyaSmartRequest;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.ws.mesh.asled.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.AlarmBean;
import unnamed.DatabaseHelper;
import unnamed.LampJsonUtils;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.AppUtils;

/**
 * 添加及编辑时间
 */
public class GroupTimeEditFragment extends BaseFragment {


    private static final String TAG = GroupTimeEditFragment.class.getSimpleName();

    private RelativeLayout mBackView;
    private RelativeLayout mChangeEventName;
    private TextView mAlarmEventName;
    private TimePicker mTimePicker;
    private String[] mListWeekData;
    private TextView mSaveTime;
    private StringBuilder mStringBuilder;
    private TextView mTvDetailedData;
    private ImageView mIvEveryday;
    private ImageView mIvWorkday;
    private ImageView mIvCustomData;
    private ImageView mIvNeverRepeat;
    /**
     * Alarm id taken from the intent (default 1). It is the key into MeshManager's alarm map, the
     * rollback key, and byte 1 of the device command, where the cast keeps only its low 8 bits.
     */
    private int mAlarmId;
    /**
     * Hour and minute as last reported by the TimePicker listener, seeded from the intent or the
     * current time. saveNewAlarm reads these fields rather than the bean.
     */
    private int mCurrHours;
    private int mCurrMinutes;
    /**
     * Index of the chosen event in alarm_event_data, read from the "SceId" extra. -1 means no
     * event is chosen, and the save button then refuses to proceed.
     */
    private int mPosition;
    private String[] mListEventsData;
    /**
     * Scratch copy of mWeekData that the week dialog toggles. It is copied back only on confirm,
     * so cancelling leaves mWeekData untouched. Its length of 7 must match mWeekData and the
     * week_data array.
     */
    public int[] temp = new int[7];
    /**
     * Pending selection inside the events dialog. It is reset to mPosition each time the dialog
     * opens and committed to mPosition only by the confirm button.
     */
    public int choosePosition = 0;
    private int mMeshAddress;
    /**
     * Seven 0/1 day flags. It stays null when the intent has no "Dur" extra and no repeat button
     * has been pressed, and save refuses while it is null.
     */
    private int[] mWeekData;


    public GroupTimeEditFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_edit, container, false);
        initView(view);
        initData();
        initListener();
        setRepeatMode();
        setEventName();
        return view;
    }

    private void initView(View view) {
        mBackView = (RelativeLayout) view.findViewById(R.id.ll_back_view);
        mChangeEventName = (RelativeLayout) view.findViewById(R.id.chose_alarm_task);
        mAlarmEventName = (TextView) view.findViewById(R.id.show_alarm_event_name);
        mTimePicker = (TimePicker) view.findViewById(R.id.custom_alarm_dialog_time_picker);

        mBackView = (RelativeLayout) view.findViewById(R.id.ll_back_view);
        mChangeEventName = (RelativeLayout) view.findViewById(R.id.chose_alarm_task);
        mAlarmEventName = (TextView) view.findViewById(R.id.show_alarm_event_name);
        mSaveTime = (TextView) view.findViewById(R.id.save_alarm);
        mTimePicker = (TimePicker) view.findViewById(R.id.custom_alarm_dialog_time_picker);
        mIvEveryday = (ImageView) view.findViewById(R.id.choose_everyday);
        mIvWorkday = (ImageView) view.findViewById(R.id.choose_work_day);
        mIvCustomData = (ImageView) view.findViewById(R.id.choose_custom);
        mTvDetailedData = (TextView) view.findViewById(R.id.custom_detailed_data);
        mIvNeverRepeat = (ImageView) view.findViewById(R.id.choose_never_repeat);
    }

    private void initData() {
        // Current time is the fallback when the intent carries no hour or minute, which is the
        // case when a new alarm is added rather than an existing one edited.
        mTimePicker.setIs24HourView(false);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());

        Intent intent = getActivity().getIntent();
        // Defaults: mesh address 1, id 1, time now, week mask -1 and event -1. A -1 week mask
        // leaves mWeekData null, so no repeat icon starts selected.
        mMeshAddress = intent.getIntExtra("mCurrMeshAddress", 1);
        mAlarmId = intent.getIntExtra("id", 1);
        int hours = intent.getIntExtra("hour", mCalendar.get(Calendar.HOUR_OF_DAY));
        int minutes = intent.getIntExtra("Min", mCalendar.get(Calendar.MINUTE));
        int weekBits = intent.getIntExtra("Dur", -1);
        mPosition = intent.getIntExtra("SceId", -1);
        mCurrHours = hours;
        mCurrMinutes = minutes;
        mTimePicker.setCurrentHour(hours);
        mTimePicker.setCurrentMinute(minutes);
        // Keeps mCurrHours and mCurrMinutes in step with every picker change, because saving never
        // reads the picker directly.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mCurrHours = hourOfDay;
                mCurrMinutes = minute;
            }
        });

        // The events dialog starts from the event that came with the intent.
        choosePosition = mPosition;

        if (weekBits != -1) {
            mWeekData = AppUtils.toBits(weekBits);
        }
    }


    /**
     * 初始化监听
     */
    private void initListener() {
        //返回
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        //选择提醒事件
        mChangeEventName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEventsDialog();
            }
        });

        //不重复
        mIvNeverRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each repeat button creates mWeekData lazily. Pressing any of them is what
                // satisfies the week check in the save handler. Never repeat leaves all seven
                // flags at 0, which saveNewAlarm treats as a one-shot alarm.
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
        //每天
        mIvEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        //自定义时间
        mIvCustomData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom icon is selected before the dialog opens. The flags themselves change
                // only if the week dialog is confirmed, and the day list text is refreshed then
                // through setRepeatMode.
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
        //周一到周五
        mIvWorkday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWeekData == null) {
                    mWeekData = new int[7];
                }
                mIvWorkday.setImageResource(R.drawable.icon_single_selected);
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                // Sets indices 1 to 5 and clears 0 and 6. For example, the result is
                // {0,1,1,1,1,1,0}, which setRepeatMode recognises as the workday mask 0x3E.
                for (int i = 0; i < mWeekData.length; i++) {
                    mWeekData[i] = 1;
                }
                mWeekData[0] = 0;
                mWeekData[6] = 0;
                mTvDetailedData.setText("");
            }
        });
        //保存并添加
        mSaveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event check comes before the week check, so with neither set only the event
                // reminder is shown.
                if (mPosition == -1) {
                    showToast(R.string.choose_event_reminder);
                    return;
                }
                if (mWeekData == null) {
                    showToast(R.string.choose_week_reminder);
                    return;
                }

                final AlarmBean alarm = new AlarmBean();
                alarm.hour = mCurrHours;
                alarm.minute = mCurrMinutes;
                alarm.id = mAlarmId;
                // The seven flags are packed into one int through AppUtils.fromBits. The bean gets
                // the packed mask, the event index as mode, and the group's mesh address as
                // groupId.
                alarm.duration = AppUtils.fromBits(mWeekData);
                alarm.mode = mPosition;
                alarm.name = "";
                alarm.enabled = true;
                alarm.groupId = mMeshAddress;
                Map<String, Object> requestData = new HashMap<>();
                // The alarm goes into the shared alarm map before the remote put, because the JSON
                // sent to the server is built from that map. If the put fails, onFailure puts back
                // the earlier entry for this id, or takes the new one out if there was none.
                // Saving under an existing id overwrites that entry.
                final AlarmBean previousAlarm = MeshManager.getInstance().getAlarms().get(alarm.id);
                MeshManager.getInstance().getAlarms().append(alarm.id, alarm);
                // When isSupportedBrand is false there is no remote step: the alarm is already in
                // the map, and saveNewAlarm runs at once.
                if (AppUtils.isSupportedBrand()) {
                    // The remote key is the current mesh's netId followed by ".alarm", and the
                    // value is the JSON of the whole alarm map, not just this alarm.
                    requestData.put("key", MeshManager.getInstance().getCurrentMesh().netId+".alarm");
                    requestData.put("value",LampJsonUtils.groAlarmToJsonString(MeshManager.getInstance().getAlarms()));
                    requestData.put("accessType", 1);
                    Log.i("test_data",LampJsonUtils.groAlarmToJsonString(MeshManager.getInstance().getAlarms()));
                    TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", requestData, new IRequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            Log.i("neu_data",o.toString());
                            // Local send and save happen only after the remote put succeeds, so a
                            // failed put leaves the device and the database untouched.
                            saveNewAlarm(alarm);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            showToast(errorMsg);
                            // Rollback works by mAlarmId, which equals alarm.id here, so a
                            // failed put undoes the append above. If an entry with this id existed
                            // before, it is restored rather than removed.
                            if (previousAlarm != null) {
                                MeshManager.getInstance().getAlarms().append(mAlarmId, previousAlarm);
                            } else {
                                MeshManager.getInstance().getAlarms().remove(mAlarmId);
                            }
                        }
                    });
                } else {
                    saveNewAlarm(alarm);
                }
            }
        });
    }

    /**
     * 下发闹钟到设备并保存到本地
     */
    private void saveNewAlarm(AlarmBean alarm) {
        // Looks up the entry appended by the save handler, which is this same bean, and marks it
        // enabled before the map is serialised below.
        MeshManager.getInstance().getAlarms().get(alarm.id).enabled = true;
        // A time sync is sent to the mesh before the alarm command.
        MeshCommandSender.sendTimeSync();

        int alarmMode;
        // A week mask of 0 means never repeat. In that case the alarm gets its month and
        // day from buildTimeStamp and is stored on the bean as well as sent.
        if (AppUtils.fromBits(mWeekData) == 0) {
            alarm.month = AppUtils.buildTimeStamp(mCurrHours, mCurrMinutes)[0];
            alarm.day = AppUtils.buildTimeStamp(mCurrHours, mCurrMinutes)[1];
            // The mode byte comes from the event index: mode 0 gives 0x80, mode 1 gives 0x81, and
            // any other mode gives 0x82. The repeating branch uses 0x90, 0x91 and 0x92 the same
            // way.
            alarmMode = alarm.mode == 0 ? (byte) 0x80 : alarm.mode == 1 ? (byte) 0x81 : (byte) 0x82;
        } else {
            alarmMode = alarm.mode == 0 ? (byte) 0x90 : alarm.mode == 1 ? (byte) 0x91 : (byte) 0x92;
        }
        int address = mMeshAddress;

        // Nine command bytes: 0x02, alarm id, mode byte, then month and day for a one-shot alarm
        // or 0x00 and the week mask for a repeating one, then hour, minute, 0x00 and a table byte.
        // The table byte comes from mPosition − 2 when mPosition is above 1, so index 3 gives
        // getTableByte(1), while indices 0 and 1 pass −1.
        byte[] params = {(byte) 0x02, (byte) mAlarmId, (byte) alarmMode, AppUtils.fromBits(mWeekData) == 0 ? AppUtils.buildTimeStamp(mCurrHours, mCurrMinutes)[0] : (byte) 0x00, AppUtils.fromBits(mWeekData) == 0 ? AppUtils.buildTimeStamp(mCurrHours, mCurrMinutes)[1] : (byte) AppUtils.fromBits(mWeekData), (byte) mCurrHours, (byte) mCurrMinutes, (byte) 0x00, AppUtils.getTableByte(mPosition > 1 ? mPosition - 2 : -1)};
        MeshCommandSender.sendCommand(address, (byte) 0xe5, params);

        // The whole alarm map is written as one short-form JSON array, as GroupAlarmFragment saves
        // it, under the mesh name. A result of -1 counts as failure, and then the new entry is
        // taken back out of the map. The command already sent to the device is not withdrawn.
        int addAlarmDbState = DatabaseHelper.getInstance().saveData(MeshManager.getInstance().getCurrentMesh().name,LampJsonUtils.alarmsToShortJsonArray(MeshManager.getInstance().getAlarms()).toString());
        if (addAlarmDbState == -1) {
            showToast(MeshManager.application.getString(R.string.fail));
            MeshManager.getInstance().getAlarms().remove(mAlarmId);
        } else {
            showToast(MeshManager.application.getString(R.string.success));
            // Closes the screen 500 ms after the success toast. The null check covers the fragment
            // having been detached in the meantime.
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, 500);
        }
    }


    /**
     * 设置提醒事件名称
     */
    private void setEventName() {
        // The names are reloaded on each call, so the events adapter always sees the array this
        // method last loaded.
        mListEventsData = getActivity().getResources().getStringArray(R.array.alarm_event_data);
        if (mPosition == -1) {
            mAlarmEventName.setText("");
        } else {
            // mPosition indexes alarm_event_data directly, so the event order in that array must
            // match the alarm.mode values used in the mode byte.
            mAlarmEventName.setText(mListEventsData[mPosition]);
        }
    }

    /**
     * 设置重复模式
     */
    private void setRepeatMode() {
        // A null mask returns before touching any icon, leaving the layout's default images. This
        // is the state of a new alarm with no "Dur" extra.
        if (mWeekData == null) {
            return;
        } else if (AppUtils.fromBits(mWeekData) == 0x7F) {
            mIvEveryday.setImageResource(R.drawable.icon_single_selected);
            mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
            mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
            mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
            mTvDetailedData.setText("");
        } else if (AppUtils.fromBits(mWeekData) == 0x3E) {
            mIvWorkday.setImageResource(R.drawable.icon_single_selected);
            mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
            mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
            mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
            mTvDetailedData.setText("");
        } else if (AppUtils.fromBits(mWeekData) == 0x00) {
            mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
            mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
            mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
            mIvNeverRepeat.setImageResource(R.drawable.icon_single_selected);
            mTvDetailedData.setText("");
        } else if (AppUtils.fromBits(mWeekData) != -1) {
            mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
            mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
            mIvCustomData.setImageResource(R.drawable.icon_single_selected);
            mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
            // The builder is reused and emptied on each call, so repeated confirms don't pile up
            // names.
            if (mStringBuilder == null) {
                mStringBuilder = new StringBuilder();
            }
            mStringBuilder.delete(0, mStringBuilder.length());
            if (mListWeekData == null) {
                mListWeekData = MeshManager.application.getResources().getStringArray(R.array.week_data);
            }
            // Indexes week_data by flag position, so that array needs at least seven entries. For
            // example, flags set at 1 and 3 show "(" + week_data[1] + " " + week_data[3] + " )",
            // trailing space included.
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
     * 显示事件对话框
     */
    private void showEventsDialog() {

        // The dialog is shown before its window is filled, because the custom content view is set
        // on the window of an already shown dialog. If there is no window, the empty dialog stays
        // shown and nothing is wired up.
        AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        mAlertDialog.show();
        // Resets the pending choice so a cancelled earlier dialog does not carry its selection
        // into this one.
        choosePosition = mPosition;
        Window window = mAlertDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.custom_fixed_height_dialog_view);
        //使得下方对话框获取焦点、弹出键盘时，其在底部跟随键盘一起弹起
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        RecyclerView listContent = (RecyclerView) window.findViewById(R.id.list_content);

        AlarmEventAdapter mAdapter = new AlarmEventAdapter();
        listContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        listContent.addItemDecoration(new DividerGridItemDecoration(getActivity(), (int) AppUtils.dpToPx(0.5), 0x99999999));
        listContent.setAdapter(mAdapter);

        Button mBtnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        Button mBtnCancel = (Button) window.findViewById(R.id.btn_cancel);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm commits the pending choice and refreshes the label. Cancel just
                // dismisses, so mPosition keeps its old value.
                mPosition = choosePosition;
                setEventName();
                mAlertDialog.dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

    }

    /**
     * 显示重复对话框
     */
    private void showWeekDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        alertDialog.show();

        // Requires mWeekData to be non-null. The custom button's click handler creates it before
        // calling this method. Copying into temp means toggles edit a copy, not the live flags.
        System.arraycopy(mWeekData, 0, temp, 0, mWeekData.length);
        RecyclerView mContent;
        Window window = alertDialog.getWindow();
        // Loaded here as well as in setRepeatMode, because the adapter's item count depends on
        // this array and may be needed before setRepeatMode has loaded it.
        if (mListWeekData == null) {
            mListWeekData = MeshManager.application.getResources().getStringArray(R.array.week_data);
        }
        if (window != null) {
            window.setContentView(R.layout.custom_dialog_style_view);
            //使得下方对话框获取焦点、弹出键盘时，其在底部跟随键盘一起弹起
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mContent = (RecyclerView) window.findViewById(R.id.list_content);

            AlarmWeekAdapter alarmWeekAdapter = new AlarmWeekAdapter();
            mContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            mContent.addItemDecoration(new DividerGridItemDecoration(getActivity(), (int) AppUtils.dpToPx(0.5), 0x99999999));
            mContent.setAdapter(alarmWeekAdapter);

            Button mBtnConfirm = (Button) window.findViewById(R.id.btn_confirm);
            Button mBtnCancel = (Button) window.findViewById(R.id.btn_cancel);
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm copies the toggled flags back and redraws the icons and day text. If
                    // the user clears every day, the mask becomes 0 and setRepeatMode selects
                    // never repeat instead of custom.
                    System.arraycopy(temp, 0, mWeekData, 0, temp.length);
                    setRepeatMode();
                    alertDialog.dismiss();
                }
            });

            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }


    /**
     * Single-choice list over mListEventsData, driven by choosePosition. Each tap records the row
     * index and redraws every row, so the earlier choice loses its selected icon.
     */
    public class AlarmEventAdapter extends RecyclerView.Adapter {

        private AlarmEventAdapter() {
        }

        @Override
        public int getItemCount() {
            // An empty list is shown if setEventName has not loaded the names yet.
            return mListEventsData == null ? 0 : mListEventsData.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final AlarmEventViewHolder eventViewHolder = (AlarmEventViewHolder) holder;
            // Only the icon is clickable, not the whole row, and the row's position is captured at
            // bind time for the click.
            eventViewHolder.mAlarmEventSelectedStatus.setImageResource(choosePosition == position ? R.drawable.icon_single_selected : R.drawable.icon_single_unselected);
            eventViewHolder.mAlarmEventSelectedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePosition = position;
                    AlarmEventAdapter.this.notifyDataSetChanged();
                }
            });
            eventViewHolder.mAlarmEventName.setText(mListEventsData[position]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflating with a null parent means the item layout's own layout params from its root
            // are not applied.
            View item = View.inflate(getActivity(), R.layout.alarm_event_item, null);
            return new AlarmEventViewHolder(item);
        }
    }

    /**
     * Row holder shared by both dialogs' adapters, since both use the alarm_event_item layout with
     * a name and a status icon.
     */
    public class AlarmEventViewHolder extends RecyclerView.ViewHolder {

        public TextView mAlarmEventName;
        public ImageView mAlarmEventSelectedStatus;

        public AlarmEventViewHolder(View itemView) {
            super(itemView);
            mAlarmEventName = (TextView) itemView.findViewById(R.id.alarm_event_name);
            mAlarmEventSelectedStatus = (ImageView) itemView.findViewById(R.id.alarm_event_selected_status);
        }
    }

    /**
     * Multi-choice list over the week names. It reads and toggles temp by row index, so week_data
     * must not have more entries than temp's seven.
     */
    public class AlarmWeekAdapter extends RecyclerView.Adapter {

        private AlarmWeekAdapter() {
        }

        @Override
        public int getItemCount() {
            return mListWeekData == null ? 0 : mListWeekData.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final AlarmEventViewHolder eventViewHolder = (AlarmEventViewHolder) holder;
            eventViewHolder.mAlarmEventName.setText(mListWeekData[position]);
            // A checked day uses the group-selected drawable instead of the single-choice one used
            // by the events list.
            eventViewHolder.mAlarmEventSelectedStatus.setImageResource(temp[position] == 1 ? R.drawable.device_set_group_selected : R.drawable.icon_single_unselected);
            eventViewHolder.mAlarmEventSelectedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag between 0 and 1. Any other value would become 1, and the full
                    // redraw then shows the new state.
                    if (temp[position] == 1) {
                        temp[position] = 0;
                    } else {
                        temp[position] = 1;
                    }
                    AlarmWeekAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = View.inflate(getActivity(), R.layout.alarm_event_item, null);
            return new AlarmEventViewHolder(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
