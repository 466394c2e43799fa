/*
 * Drives the detail screen for one mesh switch or socket. It shows the device's on/off state,
 * toggles power, opens a scheduling page and sets a one-shot delayed action with a countdown.
 * Intent extras set the address, initial state and device kind in getData before initView reads
 * them. Online-status events update mIsOn, and any state change cancels a pending delay. The delay
 * is an AlarmBean kept under DELAY_ID in the device's alarm map. It is sent to the device, saved
 * locally, and for supported brands first written to cloud key-value storage; the mHandler
 * countdown derives its remaining time from that stored alarm.
 */
package com.braralor.meshlamp.ui.fragment.devicedetails;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.tuya.smart.sdk.TuyaSmartRequest;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.braralor.meshlamp.ui.activity.InfoChangeActivity;
import com.braralor.meshlamp.ui.activity.MoreActivity;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlarmBean;
import unnamed.AppUtils;
import unnamed.DeviceInfo2;
import unnamed.IntentKeys;
import unnamed.LampJsonUtils;
import unnamed.LightStatusMessage;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.NotificationEvent;

/**
 * Registered as an EventListener in onCreateView and removed in onDestroy, so performed only
 * receives events while the fragment exists.
 */
public class SwitchFragment extends BaseFragment implements EventListener<String> {
    /**
     * Address of the controlled device, used both as the key into MeshManager.devices and as the
     * target of every mesh command sent here.
     */
    private int mMeshAddress;
    private LinearLayout mLlBackView;
    /**
     * Last known power state; getData sets it from the intent and onOnlineStatusNotify changes it,
     * while the switch click only sends a command and waits for the status report.
     */
    private boolean mIsOn = false;
    private ImageView mImgChangeDeviceInfo;
    private ImageView mMainSwitch;
    private TextView mTvSwitch;
    private boolean mIsSwitch = true; //true代表是开关，false代表是插座
    private LinearLayout mLlTiming;
    private LinearLayout mLlSwitch;
    private LinearLayout mLlDelay;
    /**
     * Key of the delay alarm in the device's alarm map, also passed to sendBrightnessCommand when
     * a delay is cancelled; setDelayTime writes the same value into alarm.id.
     */
    private static final int DELAY_ID = 1;

    /**
     * Shared by the big switch image and the switch row, so both taps send the same inverted power
     * flag.
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MeshCommandSender.sendPowerFlag(mMeshAddress, !mIsOn);
            // Runs 300 ms after the power command and clears any pending delay: it sends
            // sendBrightnessCommand with DELAY_ID, stops the countdown ticks, drops the alarm and
            // re-saves the alarm list for this address.
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MeshCommandSender.sendBrightnessCommand(mMeshAddress, DELAY_ID);
                    mHandler.removeMessages(0);
                    DeviceInfo2 deviceInfos = MeshManager.devices.get(mMeshAddress);
                    deviceInfos.alarms.remove(DELAY_ID);
                    MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(deviceInfos.alarms).toString(), Integer.toString(deviceInfos.meshAddress));
                }
            }, 300);
        }
    };
    /**
     * Opens MoreActivity with page_type 7, passing the address and the CONTROL_DEVICE flag so that
     * page can show schedules for this device.
     */
    private View.OnClickListener timingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), MoreActivity.class);
            intent.putExtra("page_type", 7);
            intent.putExtra("mCurrMeshAddress", mMeshAddress);
            intent.putExtra(IntentKeys.CONTROL_DEVICE, true);
            startActivity(intent);
        }
    };
    private View.OnClickListener delayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popWindow(view);
        }
    };

    /**
     * Countdown ticker driven by message 0; removeMessages(0) and removeCallbacksAndMessages stop
     * it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While a delay is still ahead, the text names the action opposite to mIsOn plus the
            // remaining time, and the next tick is queued one second later. Once the time reaches
            // zero or the alarm is gone, no tick is queued and the text is left as it was.
            if (getTimeMillis() > 0) {
                if (mIsSwitch)
                    mTvSwitch.setText(mIsOn ? "开关将在" + getDelayTime() + "后关闭" : "开关将在" + getDelayTime() + "后开启");
                else mTvSwitch.setText(mIsOn ? "插座将在" + getDelayTime() + "后关闭" : "插座将在" + getDelayTime() + "后开启");
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Returns the milliseconds until the delay alarm fires, 0 when there is no alarm under
     * DELAY_ID. The value can be negative once the moment has passed. Callers treat only values
     * above 0 as a pending delay.
     */
    private long getTimeMillis() {
        DeviceInfo2 deviceInfos = MeshManager.devices.get(mMeshAddress);
        if (deviceInfos.alarms.get(DELAY_ID) == null) return 0;
        int mMinute = deviceInfos.alarms.get(DELAY_ID).hour;
        int mSecond = deviceInfos.alarms.get(DELAY_ID).minute;
        int sMilliSecond = deviceInfos.alarms.get(DELAY_ID).second;
        int mCountMonth = deviceInfos.alarms.get(DELAY_ID).month;
        int mCountDay = deviceInfos.alarms.get(DELAY_ID).day;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The alarm stores no year, so the current year is used. For example, an alarm at 14:30:00
        // today read at 14:20:00 gives 600000. A string that fails to parse yields 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long delayTime = 0;
        try {
            delayTime = sdf.parse(String.format("%d-%d-%d %d:%d:%d", year, mCountMonth, mCountDay, mMinute, mSecond, sMilliSecond)).getTime() - Calendar.getInstance().getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            delayTime = 0;
        }
        return delayTime;
    }

    /**
     * Binds views and listeners and draws the initial state. It needs getData to have run first,
     * because it reads mIsOn and mIsSwitch and getTimeMillis looks up mMeshAddress.
     */
    private void initView(View view) {
        mLlBackView = (LinearLayout) view.findViewById(R.id.ll_back_view);
        mMainSwitch = (ImageView) view.findViewById(R.id.img_main_switch);
        mTvSwitch = (TextView) view.findViewById(R.id.tv_switch);
        mLlSwitch = (LinearLayout) view.findViewById(R.id.ll_switch);
        mLlTiming = (LinearLayout) view.findViewById(R.id.ll_timing);
        mLlDelay = (LinearLayout) view.findViewById(R.id.ll_delay);
        mImgChangeDeviceInfo = (ImageView) view.findViewById(R.id.img_device_info_change);
        mLlBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mImgChangeDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InfoChangeActivity.class);
                intent.putExtra("mCurrMeshAddress", mMeshAddress);
                intent.putExtra("page_type", 2);
                startActivity(intent);
            }
        });

        // Switch and socket use separate images and strings for the same on/off state.
        if (mIsSwitch) {
            mMainSwitch.setImageResource(mIsOn ? R.drawable.img_switch_on : R.drawable.img_switch_off);
            mTvSwitch.setText(getString(mIsOn ? R.string.switch_is_on : R.string.switch_is_off));
        } else {
            mMainSwitch.setImageResource(mIsOn ? R.drawable.img_socket_on : R.drawable.img_socket_off);
            mTvSwitch.setText(getString(mIsOn ? R.string.socket_is_on : R.string.socket_is_off));
        }
        mMainSwitch.setOnClickListener(switchClickListener);
        mLlSwitch.setOnClickListener(switchClickListener);
        mLlTiming.setOnClickListener(timingClickListener);
        mLlDelay.setOnClickListener(delayClickListener);
        // Restarts the countdown at once if a delay saved earlier has not yet expired.
        if (getTimeMillis() > 0) {
            mHandler.sendEmptyMessageDelayed(0, 0);
        }
    }

    /**
     * Handles a batch of online-status items but acts only on the one for mMeshAddress.
     */
    private synchronized void onOnlineStatusNotify(NotificationEvent event) {
        List<LightStatusMessage.OnlineStatusItem> onUpdateList = (List<LightStatusMessage.OnlineStatusItem>) event.getParsedData();
        if (onUpdateList != null && onUpdateList.size() > 0) {
            for (LightStatusMessage.OnlineStatusItem item : onUpdateList) {
                int meshAddress = item.meshAddress;
                ConnectionStatus connectionStatus = item.connectionStatus;
				DeviceInfo2 deviceInfo = MeshManager.devices.get(meshAddress);
                if (meshAddress != mMeshAddress) {
                    continue;
                }
                // A non-zero online value means the device is reachable and its connection status
                // carries the power state; ConnectionStatus.ON counts as on.
                if (item.online != 0) {
                    if (MeshManager.devices.get(meshAddress) == null) {
                        continue;
                    }
                    deviceInfo.status = connectionStatus;
                    MeshManager.devices.get(meshAddress).status = connectionStatus;
                    if (MeshManager.devices.get(meshAddress) != null) {
                        deviceInfo.brightness = MeshManager.devices.get(meshAddress).brightness;
                        deviceInfo.color = MeshManager.devices.get(meshAddress).color;
                        deviceInfo.temperature = MeshManager.devices.get(meshAddress).temperature;
                    }
                    boolean isNowOn = connectionStatus == ConnectionStatus.ON;
                    // An unchanged state leaves the method at once, so any later items in the same
                    // list are not examined.
                    if (mIsOn == isNowOn) return;
                    mIsOn = isNowOn;

                    // A real state change cancels a pending delay with the same steps as a manual
                    // toggle, so the countdown no longer announces an action that no longer
                    // applies.
                    if (getTimeMillis() > 0) {
                        MeshCommandSender.sendBrightnessCommand(mMeshAddress, DELAY_ID);
                        mHandler.removeMessages(0);
                        deviceInfo.alarms.remove(DELAY_ID);
                        MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(deviceInfo.alarms).toString(), Integer.toString(deviceInfo.meshAddress));
                    }
                    //通知UI更新
                    MeshManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsSwitch) {
                                mMainSwitch.setImageResource(mIsOn ? R.drawable.img_switch_on : R.drawable.img_switch_off);
                                mTvSwitch.setText(getString(mIsOn ? R.string.switch_is_on : R.string.switch_is_off));
                            } else {
                                mMainSwitch.setImageResource(mIsOn ? R.drawable.img_socket_on : R.drawable.img_socket_off);
                                mTvSwitch.setText(getString(mIsOn ? R.string.socket_is_on : R.string.socket_is_off));
                            }
                        }
                    });
                } else {
                    // An offline report shows a reminder and marks the stored device OFFLINE
                    // without changing mIsOn or the displayed state.
                    showToast(getResources().getString(R.string.offline_reminder));
                    if (MeshManager.devices.get(meshAddress) == null) {
                        continue;
                    }
                    MeshManager.devices.get(meshAddress).status = ConnectionStatus.OFFLINE;
                }
            }
        }
    }

    /**
     * popupwindow设置延时时间
     */
    private void popWindow(View view) {
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.window_set_delay_layout, null);
        // The popup spans the full screen width and half its height, and a touch outside closes
        // it.
        final PopupWindow popupWindow = new PopupWindow(contentView, AppUtils.getScreenWidth(getActivity()), AppUtils.getScreenHeight(getActivity()) / 2);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_new_network_custom_dialog));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView done = (TextView) contentView.findViewById(R.id.tv_done);
        final NumberPicker picker = (NumberPicker) contentView.findViewById(R.id.np_delay);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The picker has seven positions, 0 to 6; getSecond maps each to a duration and the labels
        // come from R.array.device_delay.
        picker.setMinValue(0);
        picker.setMaxValue(6);
        picker.setDisplayedValues(getResources().getStringArray(R.array.device_delay));
        picker.setValue(0);
        // Builds a new delay alarm from the chosen position. For supported brands, saveDelay and
        // the countdown run only after the cloud write succeeds; other brands save directly.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DeviceInfo2 deviceInfos = MeshManager.devices.get(mMeshAddress);
                final AlarmBean alarm = new AlarmBean();
                setDelayTime(alarm, picker);
                if (AppUtils.isSupportedBrand()) {
                    Map<String, Object> mapValueAndKey = new HashMap<>();
                    // The storage key combines the current mesh's netId and the device's deviceId,
                    // so each device has its own alarm entry.
                    mapValueAndKey.put("key", MeshManager.getInstance().getCurrentMesh().netId + "." + deviceInfos.deviceId + ".alarm");
                    // The new alarm is added before serialising so the stored copy includes it; a
                    // failed put brings back the delay it replaced, if any.
                    final AlarmBean previousDelay = deviceInfos.alarms.get(DELAY_ID);
                    deviceInfos.alarms.put(DELAY_ID, alarm);
                    mapValueAndKey.put("value", LampJsonUtils.alarmCountToJson(deviceInfos.alarms));
                    mapValueAndKey.put("accessType", 1);
                    TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", mapValueAndKey, new IRequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            Log.i("neu_data", o.toString());
                            saveDelay(alarm, deviceInfos);
                            // The countdown starts one second after saving rather than
                            // immediately.
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            showToast(msg);
                            if (previousDelay != null) {
                                deviceInfos.alarms.put(DELAY_ID, previousDelay);
                            } else {
                                deviceInfos.alarms.remove(DELAY_ID);
                            }
                        }
                    });
                } else {
                    saveDelay(alarm, deviceInfos);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
                // Dismissed right after the request is issued, without waiting for the cloud
                // callback.
                popupWindow.dismiss();
            }
        });
        // With on-screen navigation keys, the popup is lifted by the navigation bar height so it
        // stays above it.
        if (AppUtils.hasSoftNavigationKeys(getActivity()))
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, AppUtils.getNavigationBarHeight(getActivity()));
        else popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置定时时长
     */
    private void setDelayTime(AlarmBean alarm, NumberPicker picker) {
        // Fills the alarm with the moment now plus the chosen duration. Month is stored 1-based
        // through the +1, and day and month roll over as Calendar computes them. For example,
        // position 2 is 600 s, so starting at 23:55:00 gives 00:05:00 on the next day.
        long millis = Calendar.getInstance().getTimeInMillis() + getSecond(picker.getValue()) * 1000;
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(millis);
        int mCountHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mCountMinute = mCalendar.get(Calendar.MINUTE);
        int mCountSecond = mCalendar.get(Calendar.SECOND);
        int mCountMonth = mCalendar.get(Calendar.MONTH) + 1;
        int mCountDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        alarm.month = mCountMonth;  //这里返回值0-11
        alarm.day = mCountDay;
        alarm.hour = mCountHour;
        alarm.minute = mCountMinute;
        alarm.second = mCountSecond;            //秒
        alarm.id = 1;
        alarm.mode = 0;
        // The alarm's action is the opposite of the current state: 1 when off, 0 when on.
        alarm.action = !mIsOn ? 1 : 0;
        alarm.name = "";
        alarm.enabled = true;
    }

    /**
     * Reads the intent extras. A missing address gives 0, a missing connect_status counts as on
     * (default 1), and a missing is_switch means switch.
     */
    public void getData() {
        mMeshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0);
        mIsOn = getActivity().getIntent().getIntExtra("connect_status", 1) == 1;
        mIsSwitch = getActivity().getIntent().getBooleanExtra("is_switch", true);
    }

    /**
     * Formats getTimeMillis as hours and minutes, minutes and seconds, or seconds alone. Because
     * the checks use strict greater-than, exactly 3600000 ms becomes "60分0秒". For example, 5430000
     * ms gives 1 hour with 1830000 left, then 30 minutes with 30000 left, so "1小时30分".
     */
    public String getDelayTime() {
        long mills = getTimeMillis();
        int hour = 0, minute = 0, seconds = 0;
        if (mills > 3600 * 1000) {
            hour = (int) (mills / (3600 * 1000));
            mills = mills % (3600 * 1000);
        }
        if (mills > 60 * 1000) {
            minute = (int) (mills / (60 * 1000));
            mills = mills % (60 * 1000);
        }
        if (mills > 1000) {
            seconds = (int) (mills / 1000);
        }
        // Seconds are dropped once hours are shown, and a non-positive time yields "0秒".
        if (hour != 0) return hour + "小时" + minute + "分";
        if (minute != 0) return minute + "分" + seconds + "秒";
        return seconds + "秒";
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_switch, container, false);
        // getData runs before registration and initView so the address and state are set before
        // any event or view setup uses them.
        getData();
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MeshManager.application.removeEventListener(this);
        // Removing all handler messages stops the countdown so no tick touches views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void performed(Event<String> event) {
        // Only the online-status event registered in onCreateView is handled; other values fall
        // through and are ignored.
        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            default:
                break;
        }
    }

    /**
     * Maps picker positions 0 to 6 to 60, 180, 600, 1800, 3600, 5400 and 7200 seconds; any other
     * position gives 0.
     */
    private int    getSecond(int position) {
        int second = 0;
        switch (position) {
            case 0:
                second = 1 * 60;
                break;
            case 1:
                second = 3 * 60;
                break;
            case 2:
                second = 10 * 60;
                break;
            case 3:
                second = 30 * 60;
                break;
            case 4:
                second = 60 * 60;
                break;
            case 5:
                second = 90 * 60;
                break;
            case 6:
                second = 120 * 60;
                break;
        }
        return second;
    }

    /**
     * 发送延时指令并保存到本地
     *
     * @param alarm
     */
    public void saveDelay(AlarmBean alarm, DeviceInfo2 deviceInfos) {
        // Sends command 0xE5 with a payload of 0x02, 0x01, a state byte (0x80 when on, 0x81 when
        // off), the alarm's month, day, hour, minute and second each cast to a byte, and a
        // trailing 0x00.
        MeshCommandSender.sendCommand(mMeshAddress, (byte) 0xE5, new byte[]{0x02, 0x01, (byte) (mIsOn ? 0x80 : 0x81), (byte) alarm.month, (byte) alarm.day, (byte) alarm.hour, (byte) alarm.minute, (byte) alarm.second, 0x00});
        deviceInfos.alarms.put(DELAY_ID, alarm);
        // A store result of -1 shows the failure toast and takes the alarm back out of memory; the
        // command already sent to the device is not withdrawn.
        if (MeshManager.getDeviceStore().saveAlarms(LampJsonUtils.alarmsToJsonArray(deviceInfos.alarms).toString(), Integer.toString(deviceInfos.meshAddress)) == -1) {
            showToast(getString(R.string.fail));
            deviceInfos.alarms.remove(DELAY_ID);
        } else {
            showToast(getString(R.string.success));

        }
    }

}
