/*
 * Controls the brightness of one mesh address through a seek bar and four preset tiles, with a
 * warm or cold presentation chosen from the high byte of the device type. getData reads the
 * address and type from the intent during onCreateView, before the event listeners are registered.
 * onResume then runs changeMode, which picks the preset set and mode, before loadData tints the
 * tiles. Brightness goes out as D2 commands, rate-limited by the gap Throttle unless forced. A
 * tile tap sends an E2 channel command at once and the brightness 500 ms later. Telink color and
 * online-status events for this address update the seek bar and label through Runnables posted to
 * MeshManager.handler.
 */
package com.braralor.meshlamp.ui.fragment.devicedetails;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telink.bluetooth.light.NotificationInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.braralor.meshlamp.ui.activity.InfoChangeActivity;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.ColorPickView;
import com.braralor.meshlamp.views.CustomSeekBar;
import com.ws.mesh.asled.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.AppUtils.Throttle;
import unnamed.ColorLump;
import unnamed.ByteUtils;
import unnamed.LightStatusMessage;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.NotificationEvent;

/**
 * 单个灯控制，冷光、暖光
 */
public class SingleCoolCtrlFragment extends BaseFragment implements EventListener<String>, View.OnClickListener {

    private int mBrightness;
    private int mDeviceType;
    private CustomSeekBar mCustomSeekBar;
    private TextView mTvCurrentBrightness;
    private ColorPickView mColorView;
    private float[] mHsb;
    /**
     * Holds the last E2 payload built by updateColor.
     */
    private byte[] params;
    /**
     * Saved presets keyed by tile index 0..3; a missing key means the tile keeps its default icon,
     * label and percentage. It is null until changeMode runs in onResume.
     */
    private SparseArray<ColorLump> mColorLumpSparseArray;
    private ImageView[] mImageViews;
    private TextView[] mTextViews;
    /**
     * Hex text of the address built in getData; for a single device only the low byte is encoded,
     * after a "00" prefix.
     */
    public String mMeshAddress;
    private int deviceAddress;
    /**
     * Last brightness percentage to send: 5..100 from the seek bar, or a tile's preset value.
     */
    public int mLuminanceValues;

    /**
     * Default percentages for tiles 1..4 when no preset is saved, matching the labels in
     * yellowColorStrings.
     */
    private final int[] wcVals = { 100, 75, 50, 25 };
    private int[] ivResource = new int[] {
            R.id.iv_ctrl_1,
            R.id.iv_ctrl_2,
            R.id.iv_ctrl_3,
            R.id.iv_ctrl_4
    };
    private int[] tvResource = new int[] {
            R.id.tv_ctrl_1,
            R.id.tv_ctrl_2,
            R.id.tv_ctrl_3,
            R.id.tv_ctrl_4
    };
    private final int[] yellowColorValues = new int[] {
            R.drawable.icon_temperature_3000k,
            R.drawable.icon_temperature_3500k,
            R.drawable.icon_temperature_4000k,
            R.drawable.icon_temperature_4500k
    };
    private final int[] coldColorValues = new int[] {
            R.drawable.icon_one_channel_level1,
            R.drawable.icon_one_channel_level2,
            R.drawable.icon_one_channel_level3,
            R.drawable.icon_one_channel_level4
    };
    private final String[] yellowColorStrings = new String[] { "100%", "75%", "50%", "25%" };
    /**
     * 判断是冷光还是暖光
     */
    public boolean mIsWarm = false;

    /**
     * Tiles 2..4 map to preset indexes 1..3, while tile 1 and any other view keep 0. The preset
     * type passed on is 0 for warm and 1 for cold, the same numbers changeMode gives to
     * MeshManager.getColorLumps.
     */
    private View.OnLongClickListener mOnLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id = 0;
            switch (v.getId()) {
                case R.id.iv_ctrl_2:
                    id = 1;
                    break;
                case R.id.iv_ctrl_3:
                    id = 2;
                    break;
                case R.id.iv_ctrl_4:
                    id = 3;
                    break;
            }
            Intent intent = new Intent(getActivity(), InfoChangeActivity.class);
            intent.putExtra("page_type", 5);
            intent.putExtra("mCurrMeshAddress", deviceAddress);
            intent.putExtra("color_id", id);
            intent.putExtra("color_lump_type", mIsWarm ? 0 : 0x01);
            startActivity(intent);
            return true;
        }
    };

    private Throttle gap = new Throttle(80L);

    public SingleCoolCtrlFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_single_channel_ctrl, container, false);
        // initView must run first, because initListener and the tile handlers use the views it
        // finds.
        initView(v);
        initListener();
        getData();
        // Starts at 100 until the seek bar or a tile changes it.
        this.mLuminanceValues = 100;
        // 采用Telink的事件处理
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_GET_COLOR", this);
        // 添加状态上报的事件处理
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        return v;
    }

    /**
     * 接收、监听通知事件
     *
     * @param event 事件
     */
    @Override
    public void performed(Event<String> event) {
        String eventType = event.b();
        // Both handled types are cast to NotificationEvent; other types are ignored.
        switch (eventType) {
            case "com.telink.bluetooth.light.EVENT_GET_COLOR":
                onCurrColorValue((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            default: break;
        }
    }

    /**
     * 解析当前颜色状态，如果是当前UI对应灯，则刷新UI
     */
    private void onCurrColorValue(NotificationEvent event) {
        NotificationInfo info = event.getNotificationInfo();
        // src is cut to its low byte, so an address such as 0x8001 or 0xFFFF can never equal it
        // and such fragments ignore these events.
        int src = info.src & 0xFF;
        int r, g, b, w;
        // This local copy hides the params field, which is left unchanged.
        byte[] params = info.params;
        if (src != deviceAddress) return;
        if (params != null) {
            r = params[0] & 0xFF;
            g = params[1] & 0xFF;
            b = params[2] & 0xFF;
            byte b0 = params[3];
            byte b1 = params[4];
            // The seventh parameter byte is read as a percentage, so w = 50 puts the seek bar at
            // 0.5.
            w = params[6] & 0xFF;
            // 排除纯白色、纯黑色的情况
            if (r == g && r == b && (r == 0xFF || r == 0)) return;
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    mCustomSeekBar.setPosition(w / 100f);
                }
            });
        }
    }

    /**
     * 处理在线状态上报，刷新当前设备的亮度
     */
    private synchronized void onOnlineStatusNotify(NotificationEvent event) {
        List<LightStatusMessage.OnlineStatusItem> items =
                (List<LightStatusMessage.OnlineStatusItem>) event.getParsedData();
        // A null or empty status list changes nothing.
        if (items == null || items.size() <= 0) return;
        for (LightStatusMessage.OnlineStatusItem item : items) {
            int address = item.meshAddress;
            final int brightness = item.brightness;
            int status = item.online;
            // Offline entries are skipped, even for this device.
            if (status == 0) continue;
            if (address == deviceAddress) {
                MeshManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Brightness under 5 shows as 0: 3 gives label "0" at position 0, while 60
                        // gives "60" at 0.6.
                        if (brightness < 5) {
                            mTvCurrentBrightness.setText("0");
                            mCustomSeekBar.setPosition(0);
                        } else {
                            mTvCurrentBrightness.setText(Integer.toString(brightness));
                            mCustomSeekBar.setPosition(brightness / 100f);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 获取当前颜色状态
        MeshCommandSender.sendDaCommand(deviceAddress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // changeMode sets mIsWarm and mColorLumpSparseArray, which loadData reads, so the two
        // calls stay in this order.
        changeMode();
        loadData();
        // 初始化进度
        if (deviceAddress > 0x8000) {
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                     mCustomSeekBar.setPosition(1f);
                    mTvCurrentBrightness.setText("100");
                }
            }, 50);
        } else {
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvCurrentBrightness.setText("50");
                    mCustomSeekBar.setPosition(.5f);
                }
            }, 100);
        }
    }

    public void getData() {
        mBrightness = getActivity().getIntent().getIntExtra("brightness", 100);
        deviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xFFFF);
        // Below 0x8000 only the low byte is kept. Otherwise Integer.toHexString gives, for
        // example, "ffff" for 0xFFFF.
        if (deviceAddress < 0x8000) {
            mMeshAddress = "00" + ByteUtils.bytesToHex(new byte[] { (byte) deviceAddress }, "");
        } else {
            mMeshAddress = Integer.toHexString(deviceAddress);
        }
        // The type lookup runs for every address, including the 0xFFFF default.
        mDeviceType = MeshManager.devices.get(deviceAddress).type;
    }

    @Override
    public void onClick(View v) {
        // Each tile sets brightness from its saved preset if there is one, else from wcVals; tile
        // 3 without a preset gives 50.
        AppUtils.pulseView(v);
        switch (v.getId()) {
            case R.id.iv_ctrl_1:
                mLuminanceValues = mColorLumpSparseArray.get(0) == null
                        ? wcVals[0] : mColorLumpSparseArray.get(0).value;
                break;
            case R.id.iv_ctrl_2:
                mLuminanceValues = mColorLumpSparseArray.get(1) == null
                        ? wcVals[1] : mColorLumpSparseArray.get(1).value;
                break;
            case R.id.iv_ctrl_3:
                mLuminanceValues = mColorLumpSparseArray.get(2) == null
                        ? wcVals[2] : mColorLumpSparseArray.get(2).value;
                break;
            case R.id.iv_ctrl_4:
                mLuminanceValues = mColorLumpSparseArray.get(3) == null
                        ? wcVals[3] : mColorLumpSparseArray.get(3).value;
                break;
        }
        // The E2 channel command is forced out first, with color 0. The brightness follows 500 ms
        // later, also forced.
        updateColor(true, 0);
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onValueChange(true);
            }
        }, 500);
    }

    private void initView(View v) {
        mTvCurrentBrightness = (TextView) v.findViewById(R.id.device_current_brightness);
        // Four tiles, one per id in ivResource and tvResource, which are indexed in step.
        mImageViews = new ImageView[ivResource.length];
        mTextViews = new TextView[tvResource.length];
        mColorView = (ColorPickView) v.findViewById(R.id.custom_view_color_picker_view);
        mCustomSeekBar = (CustomSeekBar) v.findViewById(R.id.csGrayLevel);
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = (ImageView) v.findViewById(ivResource[i]);
            mImageViews[i].setOnClickListener(this);
            // Tap applies a preset and long press edits it; both handlers share the tile order.
            mImageViews[i].setOnLongClickListener(mOnLongListener);
            mTextViews[i] = (TextView) v.findViewById(tvResource[i]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from MeshManager.application, balancing the two registrations
        // made in onCreateView.
        MeshManager.application.removeEventListener(this);
    }

    private void initListener() {
        mCustomSeekBar.setOnPositionChangedListener(new CustomSeekBar.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(float position, boolean isFinish) {
                // Position 0..1 becomes a truncated percent with a floor of 5: 0.756 gives 75, and
                // 0.03 gives 3, raised to 5.
                mLuminanceValues = (int) (position * 100);
                if (mLuminanceValues < 5) mLuminanceValues = 5;
                mTvCurrentBrightness.setText(Integer.toString(mLuminanceValues));
                // isFinish forces the last value out even when the throttle would block it.
                onValueChange(isFinish);
            }
        });
    }

    /**
     * 亮度改变时发送亮度值
     */
    private void onValueChange(boolean forceSend) {
        // Forced sends skip the throttle; otherwise a D2 goes out only when gap.tryPass() returns
        // true.
        if (forceSend) {
            MeshCommandSender.sendD2Command(deviceAddress, mLuminanceValues);
        } else if (gap.tryPass()) {
            MeshCommandSender.sendD2Command(deviceAddress, mLuminanceValues);
        }
    }

    /**
     * 发送冷光/暖光通道参数
     *
     * @param forceSend 是否强制发送
     * @param color 写入参数中的值
     */
    private void updateColor(boolean forceSend, int color) {
        // Unforced calls stop here when the throttle refuses.
        if (!forceSend && !gap.tryPass()) return;
        byte b0, b1, c;
        gap.tryPass();
        // Warm types (high byte 0xA5, e.g. 0xA501) get 0xFF in byte 4 and 0 in byte 5; every other
        // type gets the reverse.
        b0 = (byte) (mDeviceType >> 8 == 0xA5 ? 0xFF : 0);
        b1 = (byte) (mDeviceType >> 8 == 0xA5 ? 0 : 0xFF);
        c = (byte) 0x18;
        // Nine-byte payload: 9 in byte 0, the channel bytes at 4 and 5, color at 7, and 0x18 at 8,
        // sent with opcode 0xE2.
        params = new byte[] { 9, 0, 0, 0, b0, b1, 0, (byte) color, c };
        MeshCommandSender.sendCommand(deviceAddress, (byte) 0xE2, params);
    }

    /**
     * 根据色块数据刷新图标和文字
     */
    private void loadData() {
        for (int i = 0; i < mImageViews.length; i++) {
            // Tiles without a preset are reset to the default icon for the current mode and the
            // default percent label.
            ColorLump cl = mColorLumpSparseArray.get(i);
            if (cl == null) {
                mImageViews[i].setImageResource(mIsWarm ? yellowColorValues[i] : coldColorValues[i]);
                mTextViews[i].setText(yellowColorStrings[i]);
            } else {
                Drawable d = mImageViews[i].getDrawable();
                mImageViews[i].setImageDrawable(null);
                // The current drawable is wrapped and mutated so that tinting does not change
                // state shared with other users of that resource.
                Drawable compatIcon = DrawableCompat.wrap(d).mutate();
                // Tint blends from white toward the warm or cold color constant by value/100, so a
                // value of 50 lands halfway.
                float blendFactor = cl.value / 100f;
                DrawableCompat.setTintList(compatIcon, ColorStateList.valueOf(mIsWarm ?
                        ColorUtils.blendARGB(0xFFFFFFFF, 0xFFFBB41B, blendFactor) :
                        ColorUtils.blendARGB(0xFFFFFFFF, 0xFF00CEFC, blendFactor)));
                mImageViews[i].setImageDrawable(compatIcon);
                mTextViews[i].setText(cl.name);
            }
        }
    }

    /**
     * 根据设备类型切换冷光、暖光模式
     */
    private void changeMode() {
        // High byte 0xA5 selects warm mode with preset set 0; anything else is cold with set 1.
        // Icons are reset here and then tinted by loadData.
        if (((mDeviceType) >> 8) == 0xA5) {
            mColorView.setCWBgImg(false);
            this.mIsWarm = true;
            mColorLumpSparseArray = MeshManager.getColorLumps(0);
            for (int i = 0; i < mImageViews.length; i++) {
                mImageViews[i].setImageResource(yellowColorValues[i]);
                mTextViews[i].setText(yellowColorStrings[i]);
            } return;
        }
        mColorLumpSparseArray = MeshManager.getColorLumps(1);
        mColorView.setCWBgImg(true);
        this.mIsWarm = false;
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i].setImageResource(coldColorValues[i]);
            // Cold mode reuses the same percent labels as warm mode.
            mTextViews[i].setText(yellowColorStrings[i]);
        }
    }
}
