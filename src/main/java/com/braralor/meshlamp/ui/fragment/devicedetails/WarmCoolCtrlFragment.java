/*
 * Drives a mesh lamp's cool/warm white balance, brightness and eight preset swatches, and keeps
 * those controls in step with what the lamp reports. getData reads the target address from the
 * host activity's intent. onResume loads the stored swatches and redraws the eight tiles. Picker
 * drags and swatch taps set the channel fields, then updateColor sends them as one 0xE2 command.
 * Seek-bar moves send a D2 brightness command, and the color and brightness sends share one
 * throttle. Listeners added in onCreateView feed performed, which routes color and online-status
 * notifications back into the picker and seek bar, and onDestroy removes them.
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
import unnamed.ColorLump;
import unnamed.ByteUtils;
import unnamed.LightStatusMessage;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.NotificationEvent;

/**
 * Implements EventListener<String> to receive the two mesh notifications registered in
 * onCreateView, and OnClickListener to handle the eight swatch tiles and the mode button.
 */
public class WarmCoolCtrlFragment extends BaseFragment implements EventListener<String>, View.OnClickListener {
    //自定义的view，可换色的圆点
    private ColorPickView mColorView;
    /**
     * Shows the brightness as a whole percent, written by the seek-bar listener, onResume and the
     * online-status handler.
     */
    private TextView mTvCurrentBrightness;
    //可自定义的进度的SeekBar
    private CustomSeekBar mCustomSeekBar;
    //蓝色，绿色，红色，暖光，冷光，亮度值
    public int mBlueValues, mGreenValues, mRedValues, mWarmValues, mColdValues, mLuminanceValues;
    //当前点的值
    private float[] mHsb;
    //mesh地址
    public String mMeshAddress;
    //当前是否是彩光
    private boolean isColor = false;

    /** 当前设备的单播地址 */
    private int deviceAddress;

    private int mBrightness;

    /**
     * Filled in initView in the same order as ivResource and tvResource, so index i is swatch slot
     * i everywhere, including the ColorLump key and the cws column.
     */
    private ImageView[] mImageViews;
    private TextView[] mTextViews;

    /**
     * The order of these eight ids fixes each tile's slot 0..7; onClick and the long-press switch
     * must follow the same order.
     */
    private int[] ivResource = {R.id.iv_ctrl_1, R.id.iv_ctrl_2, R.id.iv_ctrl_3, R.id.iv_ctrl_4
            , R.id.iv_ctrl_5, R.id.iv_ctrl_6, R.id.iv_ctrl_7
            , R.id.iv_ctrl_8};

    private int[] tvResource = {R.id.tv_ctrl_1, R.id.tv_ctrl_2, R.id.tv_ctrl_3, R.id.tv_ctrl_4
            , R.id.tv_ctrl_5, R.id.tv_ctrl_6, R.id.tv_ctrl_7
            , R.id.tv_ctrl_8};

    /**
     * Default icons for slots with no stored ColorLump, indexed by slot; loadData reads indices
     * 0..mImageViews.length-1, so this array needs at least eight entries.
     */
    private final int[] yellowColorValues = new int[]{
            R.drawable.icon_temperature_3000k,
            R.drawable.icon_temperature_3500k,
            R.drawable.icon_temperature_4000k,
            R.drawable.icon_temperature_4500k,
            R.drawable.icon_temperature_4800k,
            R.drawable.icon_temperature_5000k,
            R.drawable.icon_temperature_5500k,
            R.drawable.icon_temperature_6000k,
    };
    /**
     * Default labels for empty slots, indexed the same way as yellowColorValues.
     */
    private final int[] yellowColorStrings = new int[]{
            R.string.temperature_3000k,
            R.string.temperature_3500k,
            R.string.temperature_4000k,
            R.string.temperature_4500k,
            R.string.temperature_4800k,
            R.string.temperature_5000k,
            R.string.temperature_5500k,
            R.string.temperature_6000k,
    };

    private TextView mTvChangeMode;
    private ImageView mIvChangeMode;

    /** 原有的保存的数据 */
    private SparseArray<ColorLump> mColorLumpSparseArray;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be found before initListener attaches to them, and getData must set
        // deviceAddress before onStart and onResume send to it or compare it.
        View view = inflater.inflate(R.layout.fragment_warm_cool_ctrl, container,false);
        //初始化控件
        initView(view);
        //初始化监听
        initListener();
        // 获取Mesh数据
        getData();
        mColorView.setBackgroundImg(false);
        //默认亮度为100
        mLuminanceValues = 100;
        // Both names must match the cases in performed; the registration is paired with
        // removeEventListener in onDestroy.
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_GET_COLOR", this);
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MeshManager.application.removeEventListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 2 matches the color_lump_type extra passed by the long-press editor, so returning
        // from that activity re-reads any slots edited there.
        mColorLumpSparseArray = MeshManager.getColorLumps(2);
        loadData();
        //是groupAddress的话
        if (deviceAddress > 0x8000) {
            //延时设置主页面和进度条的百分比
            MeshManager.handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // For a group address the bar starts at full scale: position 1.0 and
                            // text 1.0*100 = 100. The test is strictly greater than 0x8000, so
                            // 0x8000 itself takes the single-device branch.
                            mCustomSeekBar.setPosition((float) 1);
                            mTvCurrentBrightness.setText(Integer.toString((int) ((float) 1 * 100)));
                        }
                    }, 50);
        } else {
            MeshManager.handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // A single device starts at 0.5, shown as "50", after a 100 ms delay;
                            // a later online-status notification for this address overwrites both.
                            mTvCurrentBrightness.setText(Integer.toString((int) ((float) 0.5 * 100)));
                            mCustomSeekBar.setPosition((float) 0.5);
                        }
                    }, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; the address has already been set by getData, because onCreateView
        // runs before onStart.
        MeshCommandSender.sendDaCommand(deviceAddress);
    }

    private void initListener(){
        /**
         * 饱和度改变的监听
         */
        mColorView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChanged(float[] hsb, boolean move) {
                // Only the white channels are driven here; the color fields are zeroed. Saturation
                // 0..1 maps to a cold level of 0..255, and warm takes the rest, e.g. 0.5 gives
                // cold 127 and warm 128. Type 1 marks a picker change, while swatches send 0.
                mRedValues = 0;
                mGreenValues = 0;
                mBlueValues = 0;
                mColdValues = (int) (hsb[1] * 255);
                mWarmValues = 255 - mColdValues;
                updateColor(move, 1);
            }
        });
        mIvChangeMode.setOnClickListener(this);
        mCustomSeekBar.setOnPositionChangedListener(new CustomSeekBar.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(float percent, boolean move) {
                // The percent is turned into 0..100 with a floor of 5, e.g. 0.03 gives 3, which is
                // raised to 5, and 1.0 gives 100.
                mLuminanceValues = (int) (percent * 100);
                if (mLuminanceValues < 5) {
                    mLuminanceValues = 5;
                }
                mTvCurrentBrightness.setText(Integer.toString(mLuminanceValues));
                onValueChange(move);
            }
        });
    }

    private void initView( View view){
        mTvCurrentBrightness = (TextView) view.findViewById(R.id.device_current_brightness);

        mImageViews = new ImageView[ivResource.length];
        mTextViews = new TextView[tvResource.length];
        mColorView = (ColorPickView) view.findViewById(R.id.custom_view_color_picker_view);
        mCustomSeekBar = (CustomSeekBar) view.findViewById(R.id.csGrayLevel);

        // tvResource is walked with the same index, so both id arrays must stay the same length.
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = (ImageView) view.findViewById(ivResource[i]);
            mImageViews[i].setOnClickListener(this);
            // mOnLongListener is a field initializer, so it is already set when onCreateView runs.
            mImageViews[i].setOnLongClickListener(mOnLongListener);
            mTextViews[i] = (TextView) view.findViewById(tvResource[i]);
        }
        mIvChangeMode = (ImageView) view.findViewById(R.id.change_mode);
        mTvChangeMode = (TextView) view.findViewById(R.id.change_mode_text);
    }

    //初始化获取Mesh Address(组地址/单个灯地址)
    public void getData() {
        byte[] arBrightness;
        // 如果不设获取，则默认值是 100
        int brightness = getActivity().getIntent().getIntExtra("brightness", 100);
        mBrightness = brightness;
        // 默认是广播地址。
        deviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 65535);
        // A unicast address keeps only its low 8 bits, hex-encoded and prefixed with "00". A group
        // address is written in full hex, e.g. 0xC001 becomes "c001" and 65535 becomes "ffff".
        if (deviceAddress < 0x8000) {
            // 地址是单播地址
            arBrightness = new byte[]{(byte) (deviceAddress)};
            mMeshAddress = "00" + ByteUtils.bytesToHex(arBrightness, "");
        } else {
            // 地址是组播地址
            mMeshAddress = Integer.toHexString(deviceAddress);
        }
    }

    //更新颜色
    private void updateColor(boolean move, int colorType) {
        // Sends only while move is true and the shared 80 ms throttle lets the call through, so
        // rapid drags are thinned and calls with move false send nothing.
        if (move && gap.tryPass()) {
            gap.tryPass();
            byte[] arColor;
            // Payload order: 9, red, green, blue, warm, cold, a brightness byte, colorType, 0x18,
            // sent with opcode 0xE2. The brightness byte is 0 whenever mLuminanceValues is
            // positive, which holds for the default of 100 and for the seek bar's 5..100 range.
            arColor = new byte[]{9
                    , (byte) (mRedValues & 0xFF)
                    , (byte) (mGreenValues & 0xFF) // 绿
                    , (byte) (mBlueValues & 0xFF) // 蓝
                    , (byte) (mWarmValues & 0xFF)
                    , (byte) (mColdValues & 0xFF)
                    , mLuminanceValues > 0 ? (byte) 0x00 : (byte) (mLuminanceValues & 0xFF)
                    , (byte) colorType
                    , (byte) (0x18)
            };

            //发送更改颜色的命令
            MeshCommandSender.sendCommand(deviceAddress, (byte) 0xE2, arColor);
        }
    }

    //长按打开色块编辑页面
    private View.OnLongClickListener mOnLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Stays 0 for an unmatched id, so an unknown view opens slot 0.
            int colorId = 0;
            switch (v.getId()) {
                case R.id.iv_ctrl_1:
                    colorId = 0;
                    break;
                case R.id.iv_ctrl_2:
                    colorId = 1;
                    break;
                case R.id.iv_ctrl_3:
                    colorId = 2;
                    break;
                case R.id.iv_ctrl_4:
                    colorId = 3;
                    break;
                case R.id.iv_ctrl_5:
                    colorId = 4;
                    break;
                case R.id.iv_ctrl_6:
                    colorId = 5;
                    break;
                case R.id.iv_ctrl_7:
                    colorId = 6;
                    break;
                case R.id.iv_ctrl_8:
                    colorId = 7;
                    break;
                default:
                    break;
            }

            // Opens the swatch editor for this slot and device; lump type 2 is the same set
            // onResume reloads.
            Intent intent = new Intent(getActivity(), InfoChangeActivity.class);
            intent.putExtra("page_type", 4);
            intent.putExtra("mCurrMeshAddress", deviceAddress);
            intent.putExtra("color_id", colorId);
            intent.putExtra("color_lump_type", 2);
            startActivity(intent);
            //返回true就消耗了这个事件,不经过onClick
            return true;
        }
    };


    @Override
    public void onClick(View v) {
        AppUtils.pulseView(v);
        int colorValue;
        switch (v.getId()) {
            case R.id.change_mode:
                // The mode button reuses slot 7, just like iv_ctrl_8. Each case takes the stored
                // lump value if there is one, else cws[0][slot]*255 truncated, e.g. slot 2 gives
                // 0.33*255 = 84.15, so 84; slot 7 gives 255.
                colorValue = (mColorLumpSparseArray.get(7) == null ? (int) (cws[0][7] * 255) : mColorLumpSparseArray.get(7).value);
                transformColor(0, colorValue);
                break;
            case R.id.iv_ctrl_1:
                colorValue = (mColorLumpSparseArray.get(0) == null ? (int) (cws[0][0] * 255) : mColorLumpSparseArray.get(0).value);
                transformColor(0, colorValue);
                break;
            case R.id.iv_ctrl_2:
                colorValue = (mColorLumpSparseArray.get(1) == null ? (int) (cws[0][1] * 255) : mColorLumpSparseArray.get(1).value);
                transformColor(0, colorValue);
                break;
            case R.id.iv_ctrl_3:
                colorValue = (mColorLumpSparseArray.get(2) == null ? (int) (cws[0][2] * 255) : mColorLumpSparseArray.get(2).value);
                transformColor(0, colorValue);
                break;
            case R.id.iv_ctrl_4:
                colorValue = (mColorLumpSparseArray.get(3) == null ? (int) (cws[0][3] * 255) : mColorLumpSparseArray.get(3).value);
                transformColor(0, colorValue);
                break;
            case R.id.iv_ctrl_5:
                colorValue = (mColorLumpSparseArray.get(4) == null ? (int) (cws[0][4] * 255) : mColorLumpSparseArray.get(4).value);
                transformColor(0, colorValue);
                break;
            case R.id.iv_ctrl_6:
                colorValue = (mColorLumpSparseArray.get(5) == null ? (int) (cws[0][5] * 255) : mColorLumpSparseArray.get(5).value);
                transformColor(0, colorValue);
                break;
            case R.id.iv_ctrl_7:
                colorValue = (mColorLumpSparseArray.get(6) == null ? (int) (cws[0][6] * 255) : mColorLumpSparseArray.get(6).value);
                transformColor(0, colorValue);
                break;
            case R.id.iv_ctrl_8:
                colorValue = (mColorLumpSparseArray.get(7) == null ? (int) (cws[0][7] * 255) : mColorLumpSparseArray.get(7).value);
                transformColor(0, colorValue);
                break;
            default:
                break;
        }
    }


    /**
     * 向设备发送亮度改变指令
     *
     * @param move  isMove
     */
    private void onValueChange(boolean move) {
        // With move true, every change is sent without throttling; otherwise a send goes out only
        // if the shared throttle passes.
        if (move) {
            MeshCommandSender.sendD2Command(deviceAddress, mLuminanceValues);
        } else {
            if (gap.tryPass()) {
                MeshCommandSender.sendD2Command(deviceAddress, mLuminanceValues);
            }
        }
    }

    /**
     * 设置RGB值和冷暖光值并发送
     *
     * @param color1 RGB Value
     * @param color2 冷光Value
     */
    private void transformColor(int color1, int color2) {
        // Every caller passes 0, so red, green and blue all become 0 and only the white channels
        // carry light.
        mRedValues = Color.red(color1);
        mGreenValues = Color.green(color1);
        mBlueValues = Color.blue(color1);
        mColdValues = color2;
        mWarmValues = 255 - color2;
        // Hue 90 and brightness 1 are fixed; saturation is color2/255, so the picker point
        // reflects the same cold level that is sent, e.g. 84 gives about 0.329.
        float hsb[] = new float[]{(float) 90, (float) (((float) color2) / 255), (float) 1};
        mColorView.setPoint(hsb);
        // Goes through updateColor's throttle, so a tap within 80 ms of the previous send is
        // dropped.
        updateColor(true, 0);
    }

    @Override
    public void performed(Event<String> event) {
        // Cases use the same strings registered in onCreateView; both casts assume those events
        // arrive as NotificationEvent.
        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_GET_COLOR":
                onCurrColorValue((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            default:
                break;
        }
    }

    //改变彩光
    private void onCurrColorValue(NotificationEvent event) {

        NotificationInfo info = event.getNotificationInfo();
        // src is masked to 0..255, so this comparison only matches unicast addresses below 256;
        // group addresses always return here.
        int src = info.src & 0xFF;
        final byte[] params = info.params;

        if (src != deviceAddress) {
            return;
        }

        if (params != null) {

            // Only the saturation at index 4 and the brightness at index 6 drive the UI below.
            int newBlue = params[0] & 0xff;
            int newGreen = params[1] & 0xff;
            int newRed = params[2] & 0xff;

            byte newWhite = params[3];

            final int satuation = params[4] & 0xff;

            // 亮度
            final int brightness = params[6] & 0xff;

            // The values are final so the Runnable can capture them, and the view updates run
            // through MeshManager.handler.
            MeshManager.handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Saturation 128 gives a picker point of 128/255 ≈ 0.502, and
                            // brightness 50 gives a bar position of 0.5.
                            mHsb = new float[]{(float) 90, (float) (((float) satuation) / 255), (float) 1};
                            mColorView.setPoint(mHsb);
                            mCustomSeekBar.setPosition(((float) brightness / 100));
                        }
                    }
            );
        }
    }

    /**
     * 收到OL通知，更新灯的状态
     *
     * @param event 在线状态通知
     */
    synchronized private void onOnlineStatusNotify(NotificationEvent event) {
        // Unchecked cast; a null or empty list ends the method with no UI change.
        List<LightStatusMessage.OnlineStatusItem> onlineStatusItems = (List<LightStatusMessage.OnlineStatusItem>) event.getParsedData();
        if (onlineStatusItems == null || onlineStatusItems.size() <= 0) {
            return;
        }
        for (LightStatusMessage.OnlineStatusItem statusItem : onlineStatusItems) {
            final int address = statusItem.meshAddress;
            final int brightness = statusItem.brightness;   // 亮度
            final int onoff = statusItem.online; // 开关

            // Items whose online value is 0 are skipped and never update the UI.
            if (onoff == 0x00) {
                continue;
            }
            // Every item in the list is checked, and each one that matches deviceAddress posts its
            // own UI update.
            if (address == deviceAddress) {
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Values below 5 are shown as "0" at position 0, e.g. 3; otherwise
                                // 60 is shown as "60" at position 0.6.
                                if (brightness < 5) {
                                    mTvCurrentBrightness.setText("0");
                                    mCustomSeekBar.setPosition(((float) 0));
                                } else {
                                    mTvCurrentBrightness.setText(Integer.toString(brightness));
                                    mCustomSeekBar.setPosition(((float) brightness / 100));
                                }
                            }
                        }
                );
            }
        }
    }

    /*
功能:加载数据
参数：无
返回值：无
*/
    private void loadData() {
        // 默认不是彩光
        isColor = false;
        // isColor has just been set to false, so the picker gets the white background and the
        // label shows R.string.color.
        mColorView.setBackgroundImg(isColor);
        // 设置显示白光或彩光
        mTvChangeMode.setText(isColor?getString(R.string.white_light):getActivity().getString(R.string.color));
        // 填充色温
        for (int i = 0; i < mImageViews.length; i++) {
            // Looks up the slot key i; a missing key falls back to the default icon and label.
            ColorLump colorLump = mColorLumpSparseArray.get(i);
            if (colorLump == null) {
                mImageViews[i].setImageResource(yellowColorValues[i]);
                mTextViews[i].setText(getString(yellowColorStrings[i]));
            } else {
                /* 取出原有的图片*/
                Drawable drawable = mImageViews[i].getDrawable();
                // The old drawable is detached before it is re-set with a tint.
                mImageViews[i].setImageDrawable(null);
                /*包装图片,到时候设置图片的colorFilter*/
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
                // The stored value 0..255 becomes a fraction for the blend: 0 gives the amber
                // 0xFFFBB41B, 255 gives white, and 128 lands near the midpoint.
                float fraction = colorLump.value / 255f;
                /*两种颜色之间的过渡色*/
                int transitionColor = ColorUtils.blendARGB(0xFFFBB41B, 0xFFFFFFFF, fraction);
                ColorStateList colorStateList = ColorStateList.valueOf(transitionColor);
                /*设置tintList*/
                DrawableCompat.setTintList(wrappedDrawable, colorStateList);
                /*重新设置图片*/
                mImageViews[i].setImageDrawable(wrappedDrawable);
                // Stored swatches show their saved name instead of the default temperature label.
                mTextViews[i].setText(colorLump.name);
            }
        }
    }


    /* 用来节流 */
    private AppUtils.Throttle gap = new AppUtils.Throttle(80);


    /**
     * Row 0 holds the default cold level for each of the eight slots as a fraction of 255, used by
     * onClick when a slot has no stored ColorLump.
     */
    public static final double[][] cws = new double[][]{
            {0.00, 0.16, 0.33, 0.50, 0.60, 0.68, 0.82, 1.00,},
            {1.00, 0.84, 0.67, 0.50, 0.40, 0.36, 0.18, 0.00,}
    };
}
