/*
 * Edits one alarm of a mesh lamp and saves it to the lamp, the local store and, for some brands,
 * the cloud. Intent extras seed the time picker, a seven-entry weekday flag array and an event
 * index. Four repeat buttons and a weekday dialog rewrite those flags, and an event dialog picks
 * the index. Both dialogs edit scratch state (temp, choosePosition) that is committed only on
 * confirm. On save, the alarm is built and put into the device's alarm map, then optionally
 * uploaded as JSON, before saveAlarm sends the mesh command and writes the map locally.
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

/*
 * 编辑时间       
 */
public class ControlTimeEditFragment extends BaseFragment {
    private static final String TAG = ControlTimeEditFragment.class.getSimpleName();
    private ImageView mIvNeverRepeat;
    private TimePicker mTimePicker;
    private RelativeLayout mChangeEventName;
    private RelativeLayout mBackView;
    private TextView mSaveTime;
    private TextView mAlarmEventName;
    /**
     * Hour (0–23) and minute last shown by the picker. They are seeded from the intent and updated
     * by the picker listener, and they become the saved alarm time and the hour and minute bytes
     * of the mesh command.
     */
    private int mCurrHours;
    private int mCurrMinutes;
    private ImageView mIvEveryday;
    private ImageView mIvWorkday;
    private ImageView mIvCustomData;
    private String[] mListEventsData;
    private String[] mListWeekData;
    private TextView mTvDetailedData;
    private StringBuilder mStringBuilder;
    /**
     * Alarm slot from the intent extra "id" (default 1). It is the key into the device's alarm map
     * and, cut to one byte, the id in the mesh command.
     */
    private int mAlarmId;
    private int mMeshAddress;
    /**
     * Seven repeat flags, 1 for a selected day. The array stays null until the intent supplies a
     * mask or a repeat button is pressed, and save refuses to run while it is null.
     */
    private int[] mWeekData;
    //从上个页面
    private int mPosition;
    private int mDevType = 160;

    /**
     * Scratch copy of the weekday flags for the week dialog: filled when the dialog opens and
     * written back to mWeekData only on confirm, so cancel leaves the real flags untouched.
     */
    public int[] temp = new int[7];//存储列表数据
    /**
     * Event index highlighted in the event dialog. It is set from mPosition when the dialog opens
     * and committed to mPosition only by the dialog's confirm button.
     */
    public int choosePosition = 0; //存储选择事件数据

    /**
     * Reads the alarm being edited from the activity's intent and seeds the picker, so initView
     * must have run first. Missing extras fall back to mesh address 1, alarm id 1, the current
     * time, no repeat mask ("Dur" -1) and no event ("mode" -1).
     */
    private void initData() {
        mTimePicker.setIs24HourView(false);//设置为12小时制
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        Intent intent = getActivity().getIntent();
        mMeshAddress = intent.getIntExtra("mCurrMeshAddress", 1);
        mAlarmId = intent.getIntExtra("id", 1);
        int hours = intent.getIntExtra("hour", currentCalendar.get(Calendar.HOUR_OF_DAY));
        int minutes = intent.getIntExtra("Min", currentCalendar.get(Calendar.MINUTE));
        int weekStamp = intent.getIntExtra("Dur",-1);
        mPosition = intent.getIntExtra("mode",-1);

        Log.i(TAG,"mMessAddress=="+mMeshAddress+",mAlaId"+mAlarmId+",hours=="+hours+",minutes="+minutes);
        mCurrHours = hours;
        mCurrMinutes = minutes;
        mTimePicker.setCurrentHour(hours);
        mTimePicker.setCurrentMinute(minutes);
        // Even with the 12-hour display the listener receives hourOfDay in 0–23, so mCurrHours
        // stays in 24-hour form; choosing 7:30 PM stores 19 and 30.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mCurrHours = hourOfDay;
                mCurrMinutes = minute;

            }
        });

        // With no mask passed, mWeekData stays null, and setRepeatMode then returns without
        // touching the repeat images.
        if(weekStamp!=-1){
            mWeekData = AppUtils.toBits(weekStamp);
        }

    }

    /**
     * Wires the back, event, four repeat and save controls. Each repeat button creates mWeekData
     * on first use, shows itself as the only selected image and rewrites the flags. Only the
     * custom button hands the flag change to the week dialog instead.
     */
    private void initListener() {
        //返回
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //选择事件
        mChangeEventName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEventsDialog();
            }
        });
        //不重复
        mIvNeverRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag gives the zero mask that setRepeatMode shows as
                // never-repeat, and a zero mask sends saveAlarm down its one-shot branch.
                if(mWeekData==null){
                    mWeekData =new int[7];
                }
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_selected);
                for (int i = 0; i < mWeekData.length; i++) {
                    mWeekData[i]=0;
                }
                mTvDetailedData.setText("");
            }
        });
        //每天
        mIvEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting all seven flags gives the 0x7f mask that setRepeatMode recognises as
                // everyday.
                if(mWeekData==null){
                    mWeekData =new int[7];
                }
                mIvEveryday.setImageResource(R.drawable.icon_single_selected);
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                for (int i = 0; i < mWeekData.length; i++) {
                    mWeekData[i]=1;
                }
                mTvDetailedData.setText("");

            }
        });
        //自定义
        mIvCustomData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are not changed here. showWeekDialog copies from mWeekData, so the
                // array must exist before it is called.
                if(mWeekData==null){
                    mWeekData =new int[7];
                }
                mIvCustomData.setImageResource(R.drawable.icon_single_selected);
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                showWeekDialog();
            }
        });
        //工作日
        mIvWorkday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWeekData==null){
                    mWeekData =new int[7];
                }
                mIvWorkday.setImageResource(R.drawable.icon_single_selected);
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                // Entries 1 to 5 set and entries 0 and 6 cleared give the 0x3e pattern that
                // setRepeatMode recognises as workday.
                for (int i = 0; i < mWeekData.length; i++) {
                    mWeekData[i]=1;
                }
                //首尾两天为0
                mWeekData[0]=0;
                mWeekData[6]=0;
                mTvDetailedData.setText("");
                
            }
        });
        //保存
        mSaveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: an event must be chosen, a repeat option must have
                // created mWeekData, and the lamp must not be offline. Each failure shows a toast
                // and saves nothing.
                if(mPosition==-1){
                    showToast(R.string.choose_event_reminder);
                    return;
                }
                if(mWeekData==null){
                    showToast(R.string.choose_week_reminder);
                    return;
                }
                if(MeshManager.devices.get(mMeshAddress).status == ConnectionStatus.OFFLINE){
                    showToast(R.string.alarm_online_reminder);
                    return;
                }

                // The alarm takes the picker time, the slot id, the packed weekday mask as
                // duration and the event index as mode. Within this method it is always enabled
                // and has an empty name.
                final DeviceInfo2 device = MeshManager.devices.get(mMeshAddress);
                final AlarmBean alarm = new AlarmBean();
                alarm.hour = mCurrHours;
                alarm.minute = mCurrMinutes;
                alarm.id = mAlarmId;
                alarm.duration = AppUtils.fromBits(mWeekData);
                alarm.mode = mPosition;
                alarm.name = "";
                alarm.enabled = true;

                Map<String, Object> params = new HashMap<>();
                // The alarm goes into the in-memory map before the upload, because the JSON sent
                // below is built from that map. A failed upload puts back the alarm it replaced.
                final AlarmBean previous = device.alarms.get(mAlarmId);
                device.alarms.put(mAlarmId,alarm);
                // For supported brands the whole alarm map of the device is stored in the cloud
                // key-value store under "<netId>.<deviceId>.alarm". The lamp is written only after
                // that request succeeds. Other brands write the lamp straight away.
                if (AppUtils.isSupportedBrand()) {
                    params.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + device.deviceId + ".alarm");
                    params.put("value", LampJsonUtils.alarmCountToJson(device.alarms));
                    params.put("accessType", 1);
                    TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put",
                            "1.0", params, new IRequestCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    Log.i("neu_data",result.toString());
                                    saveAlarm(alarm, device);
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMsg) {
                                    showToast(errorMsg);
                                    if (previous != null) {
                                        device.alarms.put(mAlarmId, previous);
                                    } else {
                                        device.alarms.remove(mAlarmId);
                                    }
                                }
                            });
                } else {
                    saveAlarm(alarm, device);
                }
            }
        });

    }

    /**
     * Looks up every view the other methods use. It must run before initData, initListener,
     * setRepeatMode and setEventName, which all dereference these fields.
     */
    private void initView(View view) {
        mIvNeverRepeat = (ImageView) view.findViewById(R.id.choose_never_repeat);
        mBackView = (RelativeLayout) view.findViewById(R.id.ll_back_view);
        mChangeEventName = (RelativeLayout) view.findViewById(R.id.chose_alarm_task);
        mAlarmEventName = (TextView) view.findViewById(R.id.show_alarm_event_name);
        mSaveTime = (TextView) view.findViewById(R.id.save_alarm);
        mTimePicker = (TimePicker) view.findViewById(R.id.custom_alarm_dialog_time_picker);
        mIvEveryday = (ImageView) view.findViewById(R.id.choose_everyday);
        mIvWorkday = (ImageView) view.findViewById(R.id.choose_work_day);
        mIvCustomData = (ImageView) view.findViewById(R.id.choose_custom);
        mTvDetailedData = (TextView) view.findViewById(R.id.custom_detailed_data);
    }

    /*
    * 保存数据到设备
    * */
    private void saveAlarm(final AlarmBean alarmData, final DeviceInfo2 device) {
        // Sends a time sync first; the alarm command itself is posted on MeshManager.handler 300
        // ms later, so it goes out after the sync request.
        MeshCommandSender.sendTimeSync();
        int alarmType = 0;
        // A non-zero weekday mask makes a repeating alarm with type 0x90, 0x91 or 0x92 for mode 0,
        // 1 or any other value. A zero mask makes a one-shot alarm with type 0x80, 0x81 or 0x82
        // that also needs a month and day. For example, workday with mode 1 gives 0x91.
        if (AppUtils.fromBits(mWeekData)!=0) {
            switch (alarmData.mode) {
                case 0:
                    alarmType = 0x90;//ffffff90
                    break;
                case 1:
                    alarmType = 0x91;   //ffffff91
                    break;
                default:
                    alarmType = 0x92;   //ffffff92
                    break;
            }
        } else {
            //一次性铃声
            alarmData.month = AppUtils.buildTimeStamp(mCurrHours, mCurrMinutes)[0];
            alarmData.day = AppUtils.buildTimeStamp(mCurrHours, mCurrMinutes)[1];
            switch (alarmData.mode) {
                case 0:
                    alarmType = 0x80;//ffffff80
                    break;
                case 1:
                    alarmType = 0x81;   //ffffff81
                    break;
                default:
                    alarmType = 0x82;   //ffffff82
                    break;
            }
        }
        // Copied into a variable that is never reassigned so the anonymous Runnable can capture
        // it; alarmType itself is assigned in several branches.
        int finalAlarmType = alarmType;
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The payload is nine bytes: opcode 0x02, alarm id, type, then either 0 and the
                // week mask (repeating) or month and day (one-shot), then hour, minute,
                // action 0, and the table byte. Every value is cut to its low 8 bits.
                MeshCommandSender.sendCommand(mMeshAddress, (byte) 0xE5,new byte[]{
                        0x02,//表示设置闹钟
                        (byte) mAlarmId,//闹钟的ID
                        (byte) finalAlarmType,//闹钟类型
                        (byte)(AppUtils.fromBits(mWeekData)!=0?0:alarmData.month),//闹钟UTC，低位
                        (byte)(AppUtils.fromBits(mWeekData)!=0?AppUtils.fromBits(mWeekData):alarmData.day),
                        (byte)mCurrHours, //时
                        (byte)mCurrMinutes, //分
                        (byte)0 ,//开灯のaction
                        AppUtils.getTableByte(mPosition>1?mPosition - 2:-1)//table事件
                });
            }
        },300);

        // The local write runs at once, without waiting for the delayed mesh command, so the toast
        // reports only whether the JSON of all the device's alarms was stored for this mesh
        // address. A return of -1 counts as failure and drops the new alarm from the map.
        if (MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(device.alarms).toString(),
                Integer.toString(device.meshAddress)) == -1) {
            showToast(MeshManager.application.getString(R.string.fail));
            device.alarms.remove(mAlarmId);
        } else {
            showToast(MeshManager.application.getString(R.string.success));
            // The cloud may answer after the user has left the screen.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /*
    *设置事件名字
    * */
    private void setEventName() {
        // Shows the entry at index mPosition of alarm_event_data, or an empty label while no event
        // is chosen. It also caches the names for the event dialog.
        mListEventsData = getActivity().getResources().getStringArray(R.array.alarm_event_data);
        if (mPosition==-1)
            mAlarmEventName.setText("");
        else
            mAlarmEventName.setText(mListEventsData[mPosition]);

    }
    /*
    * 更改闹钟每日状态
    * */

    private void setRepeatMode() {
        // Turns the packed mask into one highlighted repeat option: 0x7f is everyday, 0x3e is
        // workday, 0 is never repeat, -1 selects nothing, and anything else is custom with a list
        // of day names.
        if(mWeekData==null){
            return;
        }
            if (AppUtils.fromBits(mWeekData) == 0x7f) {//1111111
                mIvEveryday.setImageResource(R.drawable.icon_single_selected);
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                mTvDetailedData.setText("");
            } else if (AppUtils.fromBits(mWeekData) == 0x3e) {//0111110
                mIvWorkday.setImageResource(R.drawable.icon_single_selected);
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                mTvDetailedData.setText("");

            } else if (AppUtils.fromBits(mWeekData) == 0) {
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_selected);
                mTvDetailedData.setText("");
            }else if (AppUtils.fromBits(mWeekData)==-1){
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_unselected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                mTvDetailedData.setText("");
            }else {
                mIvWorkday.setImageResource(R.drawable.icon_single_unselected);
                mIvEveryday.setImageResource(R.drawable.icon_single_unselected);
                mIvCustomData.setImageResource(R.drawable.icon_single_selected);
                mIvNeverRepeat.setImageResource(R.drawable.icon_single_unselected);
                // The builder is reused and emptied first, so repeated confirmations do not pile
                // up names. With flags set at indexes 1 and 3, the label shows week_data entries 1
                // and 3, each followed by a space, inside parentheses.
                if (mStringBuilder == null) {
                    mStringBuilder = new StringBuilder();
                }
                StringBuilder stringBuilderClear = mStringBuilder;
                stringBuilderClear.delete(0, stringBuilderClear.length());
                if (mListWeekData==null)
                    mListWeekData = MeshManager.application.getResources().getStringArray(R.array.week_data);

                for (int i = 0; i < mWeekData.length; i++) {
                    if (mWeekData[i] == 1) {
                        mStringBuilder.append(mListWeekData[i]).append(" ");
                    }
                }
                mTvDetailedData.setText("(" + mStringBuilder + ")");
        }
    }


    /**
     * Shows a single-choice list of events. Taps change only choosePosition. Confirm copies it to
     * mPosition and refreshes the label, while cancel leaves mPosition as it was.
     */
    private void showEventsDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        dialog.show();
        final Window window = dialog.getWindow();
        choosePosition = mPosition;

        if(mListEventsData==null)
            mListEventsData = MeshManager.application.getResources().getStringArray(R.array.alarm_event_data);

        if (window != null) {
            window.setContentView(R.layout.custom_short_fixed_height_dialog_view);
            // Clearing these window flags lets the dialog take focus and input, and the soft input
            // mode asks for the keyboard to be visible.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            RecyclerView listContent = (RecyclerView) window.findViewById(R.id.list_content);
            AlarmEventAdapter adapter = new AlarmEventAdapter();
            listContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            listContent.addItemDecoration(new DividerGridItemDecoration(getActivity(), (int) AppUtils.dpToPx(0.5), 0x99999999));
            listContent.setAdapter(adapter);

            Button confirm = (Button) window.findViewById(R.id.btn_confirm);
            Button cancel = (Button) window.findViewById(R.id.btn_cancel);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = choosePosition;
                    setEventName();
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }


    }
    /*
    * 展示每周天数的Dialog
    * */

    private void showWeekDialog() {
        // Opens the weekday dialog on a copy of the flags. The only caller, the custom button,
        // creates mWeekData beforehand, so the copy source is never null there.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        dialog.show();
        System.arraycopy(mWeekData,0,temp,0,mWeekData.length);

        final Window window = dialog.getWindow();
        if(mListWeekData==null)
            mListWeekData = MeshManager.application.getResources().getStringArray(R.array.week_data);

        if (window != null) {
            window.setContentView(R.layout.custom_dialog_style_view);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            RecyclerView listContent = (RecyclerView) window.findViewById(R.id.list_content);
            AlarmWeekAdapter adapter = new AlarmWeekAdapter();
            listContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            listContent.addItemDecoration(new DividerGridItemDecoration(getActivity(), (int) AppUtils.dpToPx(0.5), 0x99999999));
            listContent.setAdapter(adapter);

            Button confirm = (Button) window.findViewById(R.id.btn_confirm);
            Button cancel = (Button) window.findViewById(R.id.btn_cancel);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because setRepeatMode re-derives the highlighted option from the mask, a
                    // custom pick equal to the everyday or workday pattern is shown as that option
                    // rather than as custom.
                    System.arraycopy(temp,0,mWeekData,0,temp.length);
                    setRepeatMode();
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views first, then the intent data that needs the picker, then
        // listeners, and only then the repeat and event display that read mWeekData and mPosition.
        // The device type comes from MeshManager.devices for the intent's mesh address.
        View view = inflater.inflate(R.layout.fragment_time_edit, container, false);
        initView(view);
        initData();
        initListener();
        setRepeatMode();
        setEventName();
        mDevType = MeshManager.devices.get(mMeshAddress).type;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Event list with one selection marker driven by choosePosition. getItemCount is fixed at 2,
     * so only the first two names of alarm_event_data appear, and a tap can only set
     * choosePosition to 0 or 1.
     */
    public class AlarmEventAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AlarmEventViewHolder holderTemp = (AlarmEventViewHolder) holder;
            holderTemp.mAlarmEventSelectedStatus.setImageResource(choosePosition==position ? R.drawable.icon_single_selected : R.drawable.icon_single_unselected);
            holderTemp.mAlarmEventSelectedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every row, which clears the marker on the
                    // previously chosen event.
                    choosePosition = position;
                    notifyDataSetChanged();
                }
            });
            holderTemp.mAlarmEventName.setText(mListEventsData[position]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.alarm_event_item, null);
            return new AlarmEventViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return  2;
        }
    }

    /**
     * Row holder shared by both adapters, holding one label and one selection image.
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
     * Weekday list with one row per week_data entry. Each tap flips the matching flag in temp (1
     * becomes 0, anything else becomes 1) and rebinds, so nothing reaches mWeekData until the
     * dialog confirms.
     */
    public class AlarmWeekAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.alarm_event_item, null);
            return new AlarmEventViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AlarmEventViewHolder holderTemp = (AlarmEventViewHolder) holder;
            holderTemp.mAlarmEventName.setText(mListWeekData[position]);
            holderTemp.mAlarmEventSelectedStatus.setImageResource(temp[position]==1 ? R.drawable.device_set_group_selected : R.drawable.icon_single_unselected);
            holderTemp.mAlarmEventSelectedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(temp[position]==1){
                        temp[position] =0;
                    }else {
                        temp[position] =1;
                    }
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the day names are unloaded; showWeekDialog loads them before it
            // attaches this adapter.
            return mListWeekData == null ? 0 : mListWeekData.length;
        }
    }


}
