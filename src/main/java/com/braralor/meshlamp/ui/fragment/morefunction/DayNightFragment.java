/*
 * Edits a lamp's sunset and sunrise fade schedule, sends it to the mesh device and saves it
 * locally. onResume reads the DayNightBean for the mesh address from MeshManager.devices and fills
 * the four rows and two switches; the "day" rows and switch hold the sunset fields and the "night"
 * ones hold the sunrise fields. Tapping a row opens a time dialog or a 1–30 minute dialog, which
 * writes into the shared bean; the flags isDayStart and isDayDur tell the dialog's save button
 * which side to update. The save button turns the bean into add or delete commands through
 * MeshCommandSender, then stores it on the DeviceInfo2 and as JSON in the device store.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import unnamed.AppUtils;
import unnamed.DayNightBean;
import unnamed.DeviceInfo2;
import unnamed.LampJsonUtils;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.TaskScheduler;

/**
 * Handles its own row and save clicks in onClick; the back view and the two switches get their own
 * listeners.
 */
public class DayNightFragment extends BaseFragment implements View.OnClickListener {
    private TextView mSave;
    /**
     * Read from the hosting activity's intent in onCreateView and used as the key into
     * MeshManager.devices and as the command target.
     */
    private int mMeshAddress;
    private RelativeLayout mDayStartTime;
    private RelativeLayout mNightStartTime;
    private RelativeLayout mDayDurTime;
    private RelativeLayout mNightDurTime;

    private TextView mTvDayStartTime;
    private TextView mTvDayDurTime;
    private TextView mTvNightStartTime;
    private TextView mTvNightDurTime;
    private SwitchCompat mDaySwitch;
    private SwitchCompat mNightSwitch;

    /**
     * The one bean that the dialogs, switches and saveDayNight read and change; onResume may swap
     * it for the device's stored instance, so edits go straight into that object.
     */
    public DayNightBean mDayNightBean;
    /**
     * Hour and minute picked in the start-time dialog; they are kept as fields so the dialog's
     * save listener can read the picker's latest value.
     */
    public int mHours;
    public int mintus;
    /**
     * Duration picked in the duration dialog; it starts as the bean's value, which can be 0 or -1
     * until the save button maps those to 1.
     */
    public int numbers;

    private boolean isDayStart;//用来标记设置的是夜到日的开始时间还是日到夜的开始时间
    private boolean isDayDur;//用来标记设置的是夜间长度还是白天长度

    private void initListener() {
        mSave.setOnClickListener(this);
        mDayStartTime.setOnClickListener(this);
        mNightStartTime.setOnClickListener(this);
        mDayDurTime.setOnClickListener(this);
        mNightDurTime.setOnClickListener(this);
        // A switch can only be turned on or off once its side has a duration other than 0 or -1
        // and an hour other than -1; otherwise it is flipped back and a toast asks for valid
        // input.
        mDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mDayNightBean.sunsetDuration != 0 && mDayNightBean.sunsetDuration != -1 && mDayNightBean.sunsetHour != -1) {
                    mDayNightBean.sunsetEnabled = isChecked;
                } else {
                    showToast(getResources().getString(R.string.please_input_reasonable));
                    buttonView.setChecked(!isChecked);
                }
            }
        });
        mNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mDayNightBean.sunriseDuration != 0 && mDayNightBean.sunriseDuration != -1 && mDayNightBean.sunriseHour != -1) {
                    mDayNightBean.sunriseEnabled = isChecked;
                } else {
                    showToast(getResources().getString(R.string.please_input_reasonable));
                    buttonView.setChecked(!isChecked);
                }
            }
        });
    }

    private void initView(View view) {
        mSave = view.findViewById(R.id.save_day_night);
        mDaySwitch = view.findViewById(R.id.day_switch);
        mNightSwitch = view.findViewById(R.id.night_switch);
        mDayStartTime = view.findViewById(R.id.day_start_time);
        mNightStartTime = view.findViewById(R.id.night_start_time);
        mDayDurTime = view.findViewById(R.id.day_durtime);
        mNightDurTime = view.findViewById(R.id.night_durtime);

        mTvDayStartTime = view.findViewById(R.id.day_start_time_data);
        mTvDayDurTime = view.findViewById(R.id.day_durtime_data);
        mTvNightStartTime = view.findViewById(R.id.night_start_time_data);
        mTvNightDurTime = view.findViewById(R.id.night_durtime_data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from
        // container.
        View view = View.inflate(getActivity(), R.layout.fragment_day_night, null);
        initView(view);
        view.findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        // Must come after initView, because the listeners are attached to the views that initView
        // looks up.
        initListener();
        // Falls back to address 1 when the intent has no "mCurrMeshAddress" extra.
        mMeshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the device is missing from deviceMap, a fresh bean is used so the click handlers
        // have one to read.
        DeviceInfo2 mDeviceInfo = MeshManager.devices.get(mMeshAddress);
        if (mDeviceInfo != null) {
            mDayNightBean = MeshManager.devices.get(mMeshAddress).dayNightBean;
            if (mDayNightBean == null) {
                mDayNightBean = new DayNightBean();
            } else {
                // When AppUtils returns null or an empty string for a value, the row shows the
                // "please choose" text instead; durations get the minute suffix added.
                mTvDayDurTime.setText(TextUtils.isEmpty(AppUtils.twoDigits(mDayNightBean.sunsetDuration)) ? getString(R.string.please_choose) : AppUtils.twoDigits(mDayNightBean.sunsetDuration) + getString(R.string.minute));
                mTvDayStartTime.setText(TextUtils.isEmpty(AppUtils.formatTime(mDayNightBean.sunsetHour, mDayNightBean.sunsetMinute)) ? getString(R.string.please_choose) : AppUtils.formatTime(mDayNightBean.sunsetHour, mDayNightBean.sunsetMinute));
                mTvNightDurTime.setText(TextUtils.isEmpty(AppUtils.twoDigits(mDayNightBean.sunriseDuration)) ? getString(R.string.please_choose) : AppUtils.twoDigits(mDayNightBean.sunriseDuration) + getString(R.string.minute));
                mTvNightStartTime.setText(TextUtils.isEmpty(AppUtils.formatTime(mDayNightBean.sunriseHour, mDayNightBean.sunriseMinute)) ? getString(R.string.please_choose) : AppUtils.formatTime(mDayNightBean.sunriseHour, mDayNightBean.sunriseMinute));
                // setChecked runs the listeners set in initListener whenever the state changes, so
                // a restored switch goes through the same duration and hour check.
                mDaySwitch.setChecked(mDayNightBean.sunsetEnabled);
                mNightSwitch.setChecked(mDayNightBean.sunriseEnabled);
            }
        } else if (mDayNightBean == null) {
            mDayNightBean = new DayNightBean();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_day_night: {
                saveDayNight();
                break;
            }
            case R.id.day_start_time: {
                // The flag is set before the dialog opens and is read later by the dialog's save
                // button, so it must not change while a dialog is showing.
                isDayStart = true;
                showStartDialog(getString(R.string.sunset), mDayNightBean.sunsetHour, mDayNightBean.sunsetMinute);
                break;
            }
            case R.id.night_start_time: {
                isDayStart = false;
                showStartDialog(getString(R.string.sunrise), mDayNightBean.sunriseHour, mDayNightBean.sunriseMinute);
                break;
            }
            case R.id.day_durtime: {
                isDayDur = true;
                showDurTimeDialog(getString(R.string.sunset), mDayNightBean.sunsetDuration);
                break;
            }
            case R.id.night_durtime: {
                isDayDur = false;
                showDurTimeDialog(getString(R.string.sunrise), mDayNightBean.sunriseDuration);
                break;
            }
        }
    }

    private void saveDayNight() {
        // Sunset counts as incomplete if the hour or minute is -1 or the duration is 0. Example:
        // sunset hour -1 with sunrise enabled at 06:30 for 10 minutes sends only addSunrise; with
        // sunrise disabled it sends only the sunrise delete.
        if (mDayNightBean.sunsetHour == -1 || mDayNightBean.sunsetMinute == -1 || mDayNightBean.sunsetDuration == 0) {
            if (mDayNightBean.sunriseEnabled) {
                if (mDayNightBean.sunriseHour != -1 && mDayNightBean.sunriseMinute != -1 && mDayNightBean.sunriseDuration != 0) {
                    addSunrise();
                } else {
                    showToast(getResources().getString(R.string.please_input_reasonable));
                }
            } else {
                delete(false);
            }
        } else {
            // When both sides are complete, the sunset command goes first and the sunrise command
            // follows 300 ms later, so the two are never sent together.
            if (mDayNightBean.sunriseHour != -1 && mDayNightBean.sunriseMinute != -1 && mDayNightBean.sunriseDuration != 0) {
                if (mDayNightBean.sunsetEnabled) {
                    addSunset();
                } else {
                    delete(true);
                }
                TaskScheduler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 300 ms later and reads mDayNightBean at that moment, so it uses
                        // whatever the enabled flag is then.
                        if (mDayNightBean.sunriseEnabled) {
                            addSunrise();
                        } else {
                            delete(false);
                        }
                    }
                }, 300);
            } else {
                if (mDayNightBean.sunsetEnabled) {
                    addSunset();
                } else {
                    delete(true);
                }
            }
        }

        // This runs after any of the branches above, including the toast-only one, so the bean is
        // saved even when a command was not sent. The success toast appears only when
        // saveDayNightJson does not return -1.
        DeviceInfo2 mDeviceInfo = MeshManager.devices.get(mMeshAddress);
        if (mDeviceInfo != null) {
            mDeviceInfo.dayNightBean = mDayNightBean;
            if (MeshManager.getDeviceStore().saveDayNightJson(Integer.toString(mMeshAddress),
                    LampJsonUtils.configToJson(mDayNightBean).toJSONString()) != -1) {
                showToast(getResources().getString(R.string.success));
            }
        }
    }

    private void addSunset() {
        // A time sync is sent first, then the command that carries the start hour, minute and
        // duration.
        MeshCommandSender.sendTimeSync();
        // The sunset and sunrise payloads differ only in the bytes at index 1 and 8 (0x0f here,
        // 0x10 for sunrise); hour and minute go at index 5 and 6 and the duration at index 9.
        // Durations from the dialog are 1–30, so the byte cast keeps the value.
        MeshCommandSender.sendCommand(mMeshAddress, (byte) 0xE5, new byte[]{
                0x02, 0x0f, (byte) 0x92, 0x00, 0x7F,
                (byte) mDayNightBean.sunsetHour, (byte) mDayNightBean.sunsetMinute,
                0x00, 0x0f, (byte) mDayNightBean.sunsetDuration
        });
    }

    /**
     * Uses the same value at index 1 as the matching add command (0x0f for sunset, 0x10 for
     * sunrise), with zeros in the other bytes after the leading 0x01.
     */
    private void delete(boolean isSunset) {
        MeshCommandSender.sendCommand(mMeshAddress, (byte) 0xE5, new byte[]{
                0x01, (byte) (isSunset ? 0x0f : 0x10), 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00
        });
    }

    private void addSunrise() {
        MeshCommandSender.sendTimeSync();
        MeshCommandSender.sendCommand(mMeshAddress, (byte) 0xE5, new byte[]{
                0x02, 0x10, (byte) 0x92, 0x00, 0x7F,
                (byte) mDayNightBean.sunriseHour, (byte) mDayNightBean.sunriseMinute,
                0x00, 0x10, (byte) mDayNightBean.sunriseDuration
        });
    }

    //显示日夜循环的持续时间设置弹出框
    public void showDurTimeDialog(String title, int dur) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        //设置弹出框的布局
        window.setContentView(R.layout.day_night_dur_time);
        //让弹出框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tvTitle = window.findViewById(R.id.tv_day_night_name);
        tvTitle.setText(title);
        NumberPicker mNumberPicker = window.findViewById(R.id.day_night_dur_time);
        // Limits durations to 1–30 minutes; a stored 0 or -1 is shown as 1.
        mNumberPicker.setMinValue(1);
        mNumberPicker.setMaxValue(30);

        // 保持上一次选择的数字
        mNumberPicker.setValue(dur != 0 && dur != -1 ? dur : 1);
        // Starts from the stored value and not the shown one, so if the picker is never moved the
        // save button sees the raw 0 or -1. Example: dur -1 shows 1, numbers stays -1, and save
        // turns it into 1.
        numbers = dur;

        // 确定和取消
        Button cancel = window.findViewById(R.id.cancel_day_night_change);
        Button save = window.findViewById(R.id.save_day_night_change);
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                numbers = newVal;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numbers == 0 || numbers == -1) {
                    numbers = 1;
                }
                if (isDayDur) {
                    // The new duration goes into the bean and its row at once; it is only sent to
                    // the lamp when the page's save button is pressed.
                    mDayNightBean.sunsetDuration = numbers;
                    mTvDayDurTime.setText(AppUtils.twoDigits(numbers) + getString(R.string.minute));
                } else {
                    mDayNightBean.sunriseDuration = numbers;
                    mTvNightDurTime.setText(AppUtils.twoDigits(numbers) + getString(R.string.minute));
                }
                dialog.dismiss();
            }
        });
    }

    //显示日夜循环的渐变开始时间弹出框
    public void showStartDialog(String title, int hours, int mintutes) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        //设置弹出框的布局
        window.setContentView(R.layout.day_night_start_time);

        //让弹出框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TimePicker timePicker = window.findViewById(R.id.day_night_start_time);
        //标题
        TextView tvTitle = window.findViewById(R.id.tv_day_night_name);
        tvTitle.setText(title);

        // 显示上一次选择的时间
        timePicker.setCurrentHour(hours == -1 ? 0 : hours);
        timePicker.setCurrentMinute(mintutes == -1 ? 0 : mintutes);
        // Seeded from the picker so that pressing save without touching the picker stores the time
        // it shows.
        mHours = timePicker.getCurrentHour();
        mintus = timePicker.getCurrentMinute();

        //确定和取消
        Button cancel = window.findViewById(R.id.cancel_day_night_change);
        Button save = window.findViewById(R.id.save_day_night_change);
        // Set after the hour is set; the hour is already given in 24-hour form, so a value such as
        // 18 stays 18.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mHours = hourOfDay;
                mintus = minute;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDayStart) {
                    // Each -1 is stored as 0, so a saved start time never keeps -1 in only one of
                    // its fields; the row text uses mHours and mintus as they are.
                    if (mHours != -1 || mintus != -1) {
                        mDayNightBean.sunsetHour = mHours == -1 ? 0 : mHours;
                        mDayNightBean.sunsetMinute = mintus == -1 ? 0 : mintus;
                    }

                    mTvDayStartTime.setText(AppUtils.formatTime(mHours, mintus));
                } else {
                    if (mHours != -1 || mintus != -1) {
                        mDayNightBean.sunriseHour = mHours == -1 ? 0 : mHours;
                        mDayNightBean.sunriseMinute = mintus == -1 ? 0 : mintus;
                    }

                    mTvNightStartTime.setText(AppUtils.formatTime(mHours, mintus));
                }
                dialog.dismiss();
            }
        });
    }

}
