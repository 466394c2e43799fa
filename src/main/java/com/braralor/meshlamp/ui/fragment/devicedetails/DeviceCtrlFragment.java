/*
 * Drives one mesh lamp from a details screen with a ring picker, a brightness bar and a row of
 * preset swatches that switch between a colour set and a white set. Picker moves and swatch taps
 * fill the shared red, green, blue, warm and cold fields, and updateColor packs them into a 0xe2
 * command for deviceAddress; brightness changes go out through sendD2Command. Both paths share one
 * throttle, so a colour send can use up the slot a brightness send wanted. onCreateView must run
 * initView before initListener and getData, and onResume loads the saved swatches before
 * changeMode reads them. Colour and online-status events reach performed and move the picker and
 * bar back through MeshManager.handler.
 */
package com.braralor.meshlamp.ui.fragment.devicedetails;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import com.telink.TelinkApplication;
import com.telink.bluetooth.light.NotificationInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.braralor.meshlamp.application.MeshLampApplication;
import com.braralor.meshlamp.ui.activity.InfoChangeActivity;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.ColorPickView;
import com.braralor.meshlamp.views.CustomSeekBar;
import com.ws.mesh.asled.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ColorLump;
import unnamed.HsbColorConverter;
import unnamed.LightStatusMessage;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.NotificationEvent;

public class DeviceCtrlFragment extends BaseFragment implements
        View.OnClickListener, EventListener<String> {
    /**
     * Default colour-mode swatch colours, read by index in onClick when no swatch is saved; each
     * entry is opaque ARGB, so 0xffff8000 gives red 255, green 128 and blue 0.
     */
    private final int[] colorValues = new int[]{0xffff0000,     // 红色
            0xffff8000,     // 橙色
            0xffffff00,     // 黄色
            0xff00ff00,     // 绿色
            0xff00ffff,     // 青色
            0xff0000ff,     // 蓝色
            0xff8000ff,     // 紫色
            0xffffc0cb,     // 粉色
    };
    private static final String TAG = DeviceCtrlFragment.class.getSimpleName();
    private ImageView[] mImageViews;//7个图片控件
    private TextView[] mTextViews;//7个文字描述控件
    private ColorPickView mColorView;//环形有中心点位置选择器
    private ImageView mIvChangeMode;//切换图标
    private TextView mTvChangeMode;//切换文字（白光模式/彩光模式）
    private TextView mTvCurrentBrightness;//当前亮度百分比
    private CustomSeekBar mCustomSeekBar;//亮度调节器

    /**
     * Picks the swatch set, the picker background and the last byte of the 0xe2 payload; only the
     * mode button flips it.
     */
    private boolean isColor = true;// 默认彩光模式
    /**
     * Last hue, saturation and brightness from the picker or a colour report; updateColor only
     * makes sure it is not null.
     */
    private float[] mHsb;
    /**
     * int值转byte的重要公式：byte b1 = (byte) (n & 0xff);   byte b2 = (byte) (n >> 8 & 0xff);
     */
    public int mRedValues;//红的值
    public int mGreenValues;//绿的值
    public int mBlueValues;//蓝的值
    public int mWarmValues;//暖的值
    public int mColdValues;//冷的值
    /**
     * Brightness percent sent by onValueChange; the bar listener floors it at 5, and onCreateView
     * starts it at 100.
     */
    public int mLuminanceValues;//亮度
    /**
     * Taken from the launching intent's "brightness" extra, 100 when the extra is absent.
     */
    private int mBrightness;//亮度
    /**
     * Payload of the last 0xe2 command built by updateColor, replaced on each send.
     */
    private byte[] params;
    /**
     * Set in getData, 0xffff when the extra is missing; 0 or less blocks swatch editing, and above
     * 32768 makes onResume start the bar at full.
     */
    private int deviceAddress;//设备的mesh地址
    /**
     * Saved swatches keyed 0 to 6 in colour mode and 10 to 16 in white mode; a missing key falls
     * back to the built-in icon, label and value. Reloaded in onResume.
     */
    private SparseArray<ColorLump> colorLumps;

    /**
     * 7个图片的长按事件 这个长按事件不是控制灯光的，而是需要去编辑和存储该颜色（或白光）的信息的
     */
    private View.OnLongClickListener mOnLongListener = new View.OnLongClickListener() {
        // Maps the pressed swatch to its storage key, offset by 10 in white mode, and opens the
        // editor with that key, the address, page type 3 or 4 and lump type 6, the same group
        // onResume loads. Example: a long press on the third swatch in white mode sends color_id
        // 12. Returning false without an address leaves the press unconsumed.
        @Override
        public boolean onLongClick(View v) {
            if (deviceAddress <= 0) {
                showToast(getString(R.string.login_remind));
                return false;
            }
            // Stays 0 if the view id matches none of the swatches.
            int nowPosition = 0;
            switch (v.getId()) {
                case R.id.iv_ctrl_1:
                    nowPosition = isColor ? 0 : 10;
                    break;
                case R.id.iv_ctrl_2:
                    nowPosition = isColor ? 1 : 11;
                    break;
                case R.id.iv_ctrl_3:
                    nowPosition = isColor ? 2 : 12;
                    break;
                case R.id.iv_ctrl_4:
                    nowPosition = isColor ? 3 : 13;
                    break;
                case R.id.iv_ctrl_5:
                    nowPosition = isColor ? 4 : 14;
                    break;
                case R.id.iv_ctrl_6:
                    nowPosition = isColor ? 5 : 15;
                    break;
                case R.id.iv_ctrl_7:
                    nowPosition = isColor ? 6 : 16;
                    break;
            }

            Intent intent = new Intent(getActivity(), InfoChangeActivity.class);
            intent.putExtra("page_type", isColor ? 3 : 4);//彩光模式传3，白光模式传4
            intent.putExtra("mCurrMeshAddress", deviceAddress);
            intent.putExtra("color_id", nowPosition);
            intent.putExtra("color_lump_type", 6);
            startActivity(intent);

            return true;
        }
    };

    //限制命令发送频率的节流器
    private AppUtils.Throttle throttle = new AppUtils.Throttle(80);

    /**
     * 切换彩光/白光模式
     */
    private void changeMode() {
        mColorView.setBackgroundImg(isColor);
        mIvChangeMode.setImageResource(isColor ? R.drawable.icon_ctrl_warm_light_mode : R.drawable.icon_color_mode);
        mTvChangeMode.setText(isColor ? getString(R.string.white_light) : getActivity().getString(R.string.color));

        ColorLump colorLump;
        // Slot i reads key i in colour mode and key i + 10 in white mode, the same scheme the
        // long-press editor writes.
        for (int i = 0; i < mImageViews.length; i++) {
            colorLump = colorLumps.get(isColor ? i : i + 10);

            if (colorLump == null) {
                mImageViews[i].setImageResource(isColor ? MeshManager.colorModeIcons[i] : MeshManager.whiteModeIcons[i]);
                mTextViews[i].setText(getString(isColor ? MeshManager.colorModeTexts[i] : MeshManager.whiteModeTexts[i]));
            } else {
                // The drawable is wrapped and mutated so the tint stays on this copy and does not
                // reach other views sharing its state; the image is cleared first so the view
                // accepts the tinted copy when it is set again.
                Drawable drawable = mImageViews[i].getDrawable();
                mImageViews[i].setImageDrawable(null);
                drawable = DrawableCompat.wrap(drawable).mutate();
                if (isColor) {
                    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(colorLump.value));
                } else {
                    // In white mode the saved value is a 0 to 255 cold level blended from amber
                    // 0xfffbb41b toward white, so 0 shows pure amber, 255 pure white and 128 about
                    // halfway.
                    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ColorUtils.blendARGB(0xfffbb41b, 0xffffffff, colorLump.value / 255f)));
                }
                mImageViews[i].setImageDrawable(drawable);
                mTextViews[i].setText(colorLump.name);
            }
        }
    }

    /**
     * Attaches to views that initView has already looked up, so it must run after initView.
     */
    private void initListener() {
        mColorView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChanged(float[] hsb, boolean fromUser) {
                // Colour mode turns the picker's HSB into RGB and zeroes both whites; white mode
                // uses only saturation, so s = 0.4 gives cold 102 and warm 153.
                if (isColor) {
                    mHsb = hsb;
                    int bgColor = new HsbColorConverter.HsbColorBuilder(mHsb[0], mHsb[1], mHsb[2]).toColor();
                    mRedValues = Color.red(bgColor);//获取红色值
                    mGreenValues = Color.green(bgColor);//获取绿色值
                    mBlueValues = Color.blue(bgColor);//获取蓝色值
                    mColdValues = 0;
                    mWarmValues = 0;
                } else {
                    mRedValues = 0;
                    mGreenValues = 0;
                    mBlueValues = 0;
                    mColdValues = (int) (hsb[1] * 255.0F);
                    mWarmValues = 255 - mColdValues;
                }
                // Source byte 1 marks a picker drag, as opposed to 0 for a swatch tap.
                updateColor(fromUser, 1);
            }
        });
        mIvChangeMode.setOnClickListener(this);
        mCustomSeekBar.setOnPositionChangedListener(new CustomSeekBar.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(float position, boolean fromUser) {
                // Position times 100, truncated, then floored at 5, so position 0.031 gives 3,
                // which becomes 5.
                mLuminanceValues = (int) (position * 100);
                if (mLuminanceValues < 5) {
                    mLuminanceValues = 5;
                }
                mTvCurrentBrightness.setText(Integer.toString(mLuminanceValues));
                onValueChange(fromUser);
            }
        });
    }

    /**
     * Fills image i and label i from the matching entries of the MeshManager id tables. Each image
     * gets this fragment as its click listener and mOnLongListener as its long-press listener.
     */
    private void initView(View view) {
        mImageViews = new ImageView[MeshManager.ctrlImageIds.length];
        mTextViews = new TextView[MeshManager.ctrlImageIds.length];
        mTvCurrentBrightness = view.findViewById(R.id.device_current_brightness);
        mColorView = view.findViewById(R.id.custom_view_color_picker_view);
        mCustomSeekBar = view.findViewById(R.id.csGrayLevel);
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = view.findViewById(MeshManager.ctrlImageIds[i]);
            mImageViews[i].setOnClickListener(this);
            mImageViews[i].setOnLongClickListener(mOnLongListener);
            mTextViews[i] = view.findViewById(MeshManager.ctrlTextIds[i]);
        }
        mIvChangeMode = view.findViewById(R.id.change_mode);
        mTvChangeMode = view.findViewById(R.id.change_mode_text);
    }

    /**
     * Only the low byte of the sender is kept, so this only matches device addresses from 0 to
     * 255.
     */
    private void onCurrColorValue(NotificationEvent event) {
        NotificationInfo info = event.getNotificationInfo();
        int src = info.src & 0x0ff;
        byte[] params = info.params;
        if (src != deviceAddress) {
            return;
        }
        if (params != null) {
            // Bytes 0 to 2 are read as red, green and blue and byte 6 as a brightness percent, so
            // the array needs at least 7 entries.
            final int red = params[0] & 0xff;
            final int green = params[1] & 0xff;
            final int blue = params[2] & 0xff;
            final int brightness = params[6] & 0xff;

            // Reports of 0,0,0 or 255,255,255 are ignored, so the picker keeps its current point.
            if (red == green && red == blue && (red == 0 || red == 255)) return;

            // The picker and bar are updated through MeshManager.handler rather than on the
            // calling thread.
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    mHsb = AppUtils.rgbToHsv(red, green, blue);
                    mColorView.setPoint(mHsb);
                    mCustomSeekBar.setPosition(brightness / 100f);
                }
            });

        }
    }

    /**
     * 在线或断电通知
     */
    private synchronized void onOnlineStatusNotify(NotificationEvent event) {
        // Applies each item that is for this device and whose online value is not 0; all other
        // items are skipped.
        List<LightStatusMessage.OnlineStatusItem> items = (List<LightStatusMessage.OnlineStatusItem>) event.getParsedData();
        if (items == null || items.size() <= 0) return;
        for (LightStatusMessage.OnlineStatusItem item : items) {
            final int meshAddress = item.meshAddress;
            final int brightness = item.brightness;
            final int online = item.online;
            if (online == 0x00) continue;

            if (meshAddress != deviceAddress) continue;

            //+++++++调节亮度
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    // A brightness under 5 shows "0" with the bar at the start; otherwise 60 shows
                    // "60" with position 0.6.
                    if (brightness < 5) {
                        mCustomSeekBar.setPosition(0f);
                        mTvCurrentBrightness.setText("0");
                    } else {
                        mTvCurrentBrightness.setText(Integer.toString(brightness));
                        mCustomSeekBar.setPosition(brightness / 100f);
                    }
                }
            });
            //+++++++调节亮度
        }
    }


    /**
     * The bar reports fromUser true when the finger lifts, and that value is always sent. Values
     * during a drag go through the throttle, so some of them are dropped. setPosition in code
     * reports nothing.
     */
    private void onValueChange(boolean fromUser) {
        if (fromUser) {
            MeshCommandSender.sendD2Command(deviceAddress, mLuminanceValues);
        } else {
            // When tryPass refuses, this call sends nothing.
            if (throttle.tryPass()) {
                //发送亮度更改命令
                MeshCommandSender.sendD2Command(deviceAddress, mLuminanceValues);
            }
        }
    }

    /**
     * Applies a swatch: colorValue fills red, green and blue. A coldValue of -1 means colour mode
     * with both whites off; otherwise warm becomes 255 - cold. It then moves the picker to match
     * and sends with source byte 0. Example: cold 200 gives warm 55 and picker saturation 200/255,
     * about 0.78.
     */
    private void transformColor(int colorValue, int coldValue) {
        mRedValues = Color.red(colorValue);
        mGreenValues = Color.green(colorValue);
        mBlueValues = Color.blue(colorValue);
        int red = Color.red(colorValue);
        int green = Color.green(colorValue);
        int blue = Color.blue(colorValue);
        if (coldValue == -1) {
            mColdValues = 0;
            mWarmValues = 0;
        } else {
            mColdValues = coldValue;
            mWarmValues = 255 - mColdValues;
        }
        if (isColor) {
            mColorView.setPoint(AppUtils.rgbToHsv(red, green, blue));
        } else {
            // Fixed hue 90 and full brightness, with saturation from the cold level; this reverses
            // the s * 255 mapping in the picker listener.
            float[] color = new float[]{90, mColdValues / 255f, 1f};
            mColorView.setPoint(color);
        }
        updateColor(true, 0);
    }

    /**
     * Sends only when fromUser is true and the shared throttle passes; otherwise nothing goes out,
     * but the fields keep their new values. Both modes send the same nine-byte 0xe2 payload except
     * the last byte, 0x7 in colour mode and 0x18 in white mode.
     */
    private void updateColor(boolean fromUser, int id) {
        if (isColor) {//彩光模式
            // Created empty if no picker event or colour report has set it yet.
            if (mHsb == null) {
                mHsb = new float[3];
            }
            if (fromUser && throttle.tryPass()) {
                // Each value is masked to its low byte, so 256 would go out as 0. Byte 6 carries
                // mLuminanceValues only when deviceAddress is 0 or less; for any positive address
                // it is 0.
                params = new byte[]{
                        (byte) 0x09,
                        (byte) (mRedValues & 0xff),//red 取值分别是 0~255
                        (byte) (mGreenValues & 0xff),//green 取值分别是 0~255
                        (byte) (mBlueValues & 0xff),//blue 取值分别是 0~255
                        (byte) (mWarmValues & 0xff),//warm white 取值在 0~255
                        (byte) (mColdValues & 0xff),//cold white 取值在 0~255
                        (byte) (deviceAddress > 0 ? 0 : (mLuminanceValues & 0xff)),//luminance
                        (byte) id,//点击预设颜色时传0，拖动取色器时传1
                        (byte) 0x7,
                };
                //发送改变颜色的命令
                MeshCommandSender.sendCommand(deviceAddress, (byte) 0xe2, params);
            }
        } else {//白光模式
            if (fromUser && throttle.tryPass()) {
                params = new byte[]{
                        (byte) 0x09,
                        (byte) (mRedValues & 0xff),//red 取值分别是 0~255
                        (byte) (mGreenValues & 0xff),//green 取值分别是 0~255
                        (byte) (mBlueValues & 0xff),//blue 取值分别是 0~255
                        (byte) (mWarmValues & 0xff),//warm white 取值在 0~255
                        (byte) (mColdValues & 0xff),//cold white 取值在 0~255
                        (byte) (deviceAddress > 0 ? 0 : (mLuminanceValues & 0xff)),//luminance
                        (byte) id, //点击预设颜色时传0，拖动取色器时传1
                        (byte) 0x18,
                };
                //发送改变颜色的命令
                MeshCommandSender.sendCommand(deviceAddress, (byte) 0xe2, params);
            }
        }
    }

    /**
     * Reads the activity's intent in onCreateView, before onStart and onResume use deviceAddress;
     * a missing address becomes 0xffff, which is above 32768 in onResume.
     */
    public void getData() {
        mBrightness = getActivity().getIntent().getIntExtra("brightness", 100);
        deviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xffff);
    }

    /**
     * The mode button flips isColor and redraws the swatches; a swatch tap sends its saved value,
     * or the built-in default when none is saved. Colour swatches pass -1 as the cold level. White
     * swatches pass colour 0 and a cold level from row 0 of whiteLevels times 255, so 0.5 gives
     * 127.
     */
    @Override
    public void onClick(View v) {
        AppUtils.pulseView(v);
        switch (v.getId()) {
            case R.id.change_mode:
                isColor = !isColor;
                changeMode();
                break;
            case R.id.iv_ctrl_1:
                if (isColor) {
                    transformColor(colorLumps.get(0) == null ? colorValues[0] : colorLumps.get(0).value, -1);
                } else {
                    transformColor(0, colorLumps.get(10) == null ? (int) (MeshManager.whiteLevels[0][0] * 255.0) : colorLumps.get(10).value);
                }
                break;
            case R.id.iv_ctrl_2:
                if (isColor) {
                    transformColor(colorLumps.get(1) == null ? colorValues[1] : colorLumps.get(1).value, -1);
                } else {
                    transformColor(0, colorLumps.get(11) == null ? (int) (MeshManager.whiteLevels[0][1] * 255.0) : colorLumps.get(11).value);
                }
                break;
            case R.id.iv_ctrl_3:
                if (isColor) {
                    transformColor(colorLumps.get(2) == null ? colorValues[2] : colorLumps.get(2).value, -1);
                } else {
                    transformColor(0, colorLumps.get(12) == null ? (int) (MeshManager.whiteLevels[0][2] * 255.0) : colorLumps.get(12).value);
                }
                break;
            case R.id.iv_ctrl_4:
                if (isColor) {
                    transformColor(colorLumps.get(3) == null ? colorValues[3] : colorLumps.get(3).value, -1);
                } else {
                    transformColor(0, colorLumps.get(13) == null ? (int) (MeshManager.whiteLevels[0][3] * 255.0) : colorLumps.get(13).value);
                }
                break;
            case R.id.iv_ctrl_5:
                if (isColor) {
                    transformColor(colorLumps.get(4) == null ? colorValues[4] : colorLumps.get(4).value, -1);
                } else {
                    transformColor(0, colorLumps.get(14) == null ? (int) (MeshManager.whiteLevels[0][4] * 255.0) : colorLumps.get(14).value);
                }
                break;
            case R.id.iv_ctrl_6:
                if (isColor) {
                    transformColor(colorLumps.get(5) == null ? colorValues[5] : colorLumps.get(5).value, -1);
                } else {
                    transformColor(0, colorLumps.get(15) == null ? (int) (MeshManager.whiteLevels[0][5] * 255.0) : colorLumps.get(15).value);
                }
                break;
            case R.id.iv_ctrl_7:
                if (isColor) {
                    transformColor(colorLumps.get(6) == null ? colorValues[6] : colorLumps.get(6).value, -1);
                } else {
                    transformColor(0, colorLumps.get(16) == null ? (int) (MeshManager.whiteLevels[0][6] * 255.0) : colorLumps.get(16).value);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_ctrl, container, false);
        // Views are found before listeners attach to them, and the address is read before the
        // event listeners below are registered.
        initView(view);
        initListener();
        getData();
        // Starting brightness percent until the bar reports a position.
        mLuminanceValues = 100;
        ((MeshLampApplication) getActivity().getApplicationContext()).addEventListener("com.telink.bluetooth.light.EVENT_GET_COLOR", this);
        ((MeshLampApplication) getActivity().getApplicationContext()).addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        return view;
    }


    /**
     * Unregisters through MeshManager.application; nothing is removed when that reference is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        final TelinkApplication telinkApplication = MeshManager.application;
        if (telinkApplication != null) {
            telinkApplication.removeEventListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads swatch group 6 so names and tints edited in InfoChangeActivity show on return,
        // then redraws them for the current mode.
        colorLumps = MeshManager.getColorLumps(6);
        changeMode();
        // The bar is preset after a short delay: to full 50 ms later for addresses above 32768,
        // and to half 100 ms later otherwise.
        if (deviceAddress > 32768) {
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvCurrentBrightness.setText("100");
                    mCustomSeekBar.setPosition(1f);
                }
            }, 50);
        } else {
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvCurrentBrightness.setText("50");
                    mCustomSeekBar.setPosition(0.5f);
                }
            }, 100);
        }
    }

    /**
     * Sends sendDaCommand to deviceAddress on each start; getData has already set the address in
     * onCreateView, which runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        MeshCommandSender.sendDaCommand(deviceAddress);
    }

    /**
     * Routes the two event types registered in onCreateView to their handlers, casting each to
     * NotificationEvent; any other type is ignored.
     */
    @Override
    public void performed(Event<String> event) {
        String eventType = event.b();
        switch (eventType) {
            case "com.telink.bluetooth.light.EVENT_GET_COLOR":
                onCurrColorValue((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
        }
    }
}
