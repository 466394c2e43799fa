/*
 * Drives one mesh address from this screen: a color wheel, eight preset swatches and a brightness
 * slider each turn user input into commands sent through MeshCommandSender. onCreateView builds
 * the views, wires listeners, reads the address and brightness from the host activity's intent and
 * subscribes to color and online-status events. onStart sends a D a command to the address, and
 * onResume reloads the swatches and sets an initial slider position. Incoming events move the
 * wheel and slider on MeshManager.handler. Color and brightness sends share the single throttle
 * `gap`, so drags are thinned unless an update is flagged as a touch-down.
 */
package com.braralor.meshlamp.ui.fragment.devicedetails;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import unnamed.HsbColorConverter;
import unnamed.LightStatusMessage;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.NotificationEvent;

public class ThreeRgbFragment extends BaseFragment implements View.OnClickListener,EventListener<String> {
    private static final String TAG=ThreeRgbFragment.class.getSimpleName();
    private ColorPickView mColorView;
    private CustomSeekBar mCustomSeekBar;
    private int mBrightness;
    private float[] mHsb;
    public int mRedValues;
    public int mGreenValues;
    public int mBlueValues;
    public int mColdValues;
    public int mWarmValues;
    public int mLuminanceValues;
    private SparseArray<ColorLump> mColorLumpSparseArray;
    private TextView mTvCurrentBrightness;
    private ImageView[] mImageViews;
    private TextView[] mTextViews;
    private byte[] params;
    private int deviceAddress;
    /**
     * Fallback ARGB color for each swatch slot, used when no saved color lump exists for that
     * index; index i lines up with colorResource, colorStrings and the i-th view from
     * MeshManager.imageIds.
     */
    private final int[]colorValues={0xffff0000,0xffff8000,0xffffff00,0xff00ff00,
            0xff00ffff,0xff0000ff,0xff8000ff,0xffffc0cb};

    public final int[]colorResource={R.drawable.icon_color_red,  R.drawable.icon_color_orange,R.drawable.icon_color_yellow,R.drawable.icon_color_green,
            R.drawable.icon_color_cyan,R.drawable.icon_color_blue, R.drawable.icon_color_purple, R.drawable.icon_color_pink};
    public final int[]colorStrings={R.string.color_red,R.string.color_orange,R.string.color_yellow,
            R.string.color_green,R.string.color_cyan,R.string.color_blue,R.string.color_purple,R.string.color_pink};
    /**
     * Maps the long-pressed swatch view to its slot 0..7 and opens InfoChangeActivity to edit that
     * slot; an unmatched id leaves colorId at 0. The lump type 3 is the same value onResume passes
     * to getColorLumps, and onResume reloads the swatches when this fragment comes back to the
     * foreground.
     */
    private View.OnLongClickListener mOnLongListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int colorId=0;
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
            }
            Intent intent = new Intent(getActivity(), InfoChangeActivity.class);
            intent.putExtra("page_type", 3);
            intent.putExtra("mCurrMeshAddress", deviceAddress);
            intent.putExtra("color_id", colorId);
            intent.putExtra("color_lump_type", 3);
            startActivity(intent);
            return true;
        }
    };
    /**
     * Shared by brightness and color sends: an update not flagged as a touch-down goes out only
     * when tryPass() returns true.
     */
    private AppUtils.Throttle gap=new AppUtils.Throttle(80L);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_device_three_ctrl, container, false);
        initView(view);
        initListener();
        getData();
        // Brightness starts at 100, and updateColor sends that value until the slider first
        // reports a position.
        mLuminanceValues=100;
        mColorView.setBackgroundImg(true);
        // Both subscriptions are dropped together by removeEventListener(this) in onDestroy.
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_GET_COLOR",this);
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS",this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MeshManager.application.removeEventListener(this);
    }

    private void initListener() {
        mColorView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChanged(float[]hsb, boolean fromUser) {
                // Keeps the wheel's latest HSB. The RGB channels sent by updateColor come from the
                // converted color, each 0..255, and cold/warm are zeroed because a wheel pick is
                // pure RGB.
                mHsb=hsb;
                int rgb =new HsbColorConverter.HsbColorBuilder(mHsb[0],mHsb[1],mHsb[2]).toColor();
                mRedValues=Color.red(rgb);
                mGreenValues=Color.green(rgb);
                mBlueValues=Color.blue(rgb);
                mColdValues=0;
                mWarmValues=0;
                // Command byte 1 marks a wheel change; swatch taps go through transformColor with
                // 0.
                updateColor(fromUser,1);
            }
        });

        mCustomSeekBar.setOnPositionChangedListener(new CustomSeekBar.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(float value, boolean isDown) {
                // Slider fraction becomes a percent, floored at 5: 0.03 gives 3 and is raised to
                // 5, while 0.5 gives 50. The label shows the clamped value.
                mLuminanceValues=(int)(value*100);
                if (mLuminanceValues<5)
                    mLuminanceValues=5;
                mTvCurrentBrightness.setText(Integer.toString(mLuminanceValues));
                onValueChange(isDown);
            }
        });
    }

    private void initView(View view) {
        mTvCurrentBrightness = (TextView) view.findViewById(R.id.device_current_brightness);
        mImageViews = new ImageView[MeshManager.imageIds.length];
        mTextViews=new TextView[MeshManager.textIds.length];
        mColorView = (ColorPickView) view.findViewById(R.id.custom_view_color_picker_view);
        mCustomSeekBar = (CustomSeekBar) view.findViewById(R.id.csGrayLevel);
        // Loops over the imageIds length and also indexes mTextViews, so MeshManager.textIds must
        // be at least as long as imageIds. Every swatch gets both the tap and the long-press
        // listener.
        for (int i=0;i<mImageViews.length;i++){
            mImageViews[i] = (ImageView) view.findViewById(MeshManager.imageIds[i]);
            mImageViews[i].setOnClickListener(this);
            mImageViews[i].setOnLongClickListener(mOnLongListener);
            mTextViews[i] = (TextView) view.findViewById(MeshManager.textIds[i]);
        }
    }

    public void getData() {
        // Defaults apply when the extras are missing: brightness 100 and address 0xFFFF.
        mBrightness=getActivity().getIntent().getIntExtra("brightness",100);
        deviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xffFF);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so edits made in InfoChangeActivity appear on return.
        mColorLumpSparseArray = MeshManager.getColorLumps(3);
        loadData();
        // Addresses above 0x8000 start the slider full (100) after 50 ms, others at half (50)
        // after 100 ms. These values do not come from the device; a later online-status event can
        // overwrite them.
        if (deviceAddress>0x8000) {
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCustomSeekBar.setPosition(1);
                    mTvCurrentBrightness.setText("100");
                }
            },50);

        } else {
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvCurrentBrightness.setText("50");
                    mCustomSeekBar.setPosition(0.5f);
                }
            },100);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        MeshCommandSender.sendDaCommand(deviceAddress);

    }

    private void loadData() {
        for (int i=0;i<mImageViews.length;i++){
            ColorLump colorLump=mColorLumpSparseArray.get(i);
            // Slots without a saved lump show the default icon and name.
            if (colorLump==null){
                mImageViews[i].setImageResource(colorResource[i]);
                mTextViews[i].setText(getString(colorStrings[i]));
                continue;
            }
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views sharing the same resource. Clearing the image first makes the view
            // accept the wrapped drawable even when wrap returns the same instance.
            Drawable drawable = mImageViews[i].getDrawable();
            mImageViews[i].setImageDrawable(null);
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(colorLump.value));
            mImageViews[i].setImageDrawable(drawable);
            mTextViews[i].setText(colorLump.name);
        }
    }

    /**
     * Only items that are online and match deviceAddress update the UI; a null or empty list
     * returns at once. The UI work is posted to MeshManager.handler because this runs from the
     * event callback.
     */
    private synchronized void onOnlineStatusNotify(NotificationEvent event) {
        List<LightStatusMessage.OnlineStatusItem> infoList = (List<LightStatusMessage.OnlineStatusItem>) event.getParsedData();
        if (infoList==null||infoList.size()<=0)
        {
            return;
        }
        for (LightStatusMessage.OnlineStatusItem info : infoList) {
            int address = info.meshAddress;
            final int brightness = info.brightness;
            int isOline=info.online;
            if (isOline!=0) {
                if (address==deviceAddress){
                    MeshManager.handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Brightness under 5 is shown as 0 with the slider at the left end.
                            // Otherwise it maps to a fraction: 60 gives "60" and position 0.6.
                            if (brightness<5) {
                                mTvCurrentBrightness.setText("0");
                                mCustomSeekBar.setPosition(0);
                            } else {
                                mTvCurrentBrightness.setText(Integer.toString(brightness));
                                mCustomSeekBar.setPosition(brightness/100.0F);
                            }

                        }
                    });
                }
            }
        }
    }

    private void onCurrColorValue(NotificationEvent event) {
        NotificationInfo info=event.getNotificationInfo();
        // Only the low byte of the source is kept, so it can equal deviceAddress only for
        // addresses 0..255; for example a src byte of 0x85 becomes 133.
        int src=info.src&0XFF;
        final byte[]params=info.params;
        if (src != deviceAddress) {
            return;
        }
        if (params!=null){
            // Reads RGB from params[0..2] and brightness from params[6], so a non-null params
            // needs at least 7 bytes.
            final int red=params[0]&0XFF;
            final int green=params[1]&0xFF;
            final int blue=params[2]&0xFF;
            final int brightness=params[6]&0xFF;
            // pure white or black reports are ignored
            if (red == green && red == blue && (red == 255 || red == 0)) {
                return;
            }
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Converts the reported RGB to HSV so the wheel marker can be placed, and
                    // keeps it in mHsb.
                    mHsb=AppUtils.rgbToHsv(red,green,blue);
                    mColorView.setPoint(mHsb);
                    mCustomSeekBar.setPosition(brightness/100.0F);
                }
            });
        }

    }

    /**
     * A touch-down sends the brightness at once; moves after it are sent only when the shared
     * throttle lets them pass.
     */
    private void onValueChange(boolean isDown) {
        if(isDown){
            MeshCommandSender.sendD2Command(deviceAddress,mLuminanceValues);
        }else if (gap.tryPass()){
            MeshCommandSender.sendD2Command(deviceAddress,mLuminanceValues);
        }
    }



    @Override
    public void onClick(View v) {
        // Each case picks its slot and prefers the saved lump's value over the fallback in
        // colorValues, then sends it with cold/warm cleared (-1). A view id outside the eight
        // swatches does nothing beyond the pulse.
        AppUtils.pulseView(v);
        int colorId;
        int rgbValues;
        switch (v.getId()){
            case R.id.iv_ctrl_1:
                colorId=0;
                rgbValues=mColorLumpSparseArray.get(colorId)==null?colorValues[colorId]:mColorLumpSparseArray.get(colorId).value;
                transformColor(rgbValues, -1);
                break;
            case R.id.iv_ctrl_2:
                colorId=1;
                rgbValues=mColorLumpSparseArray.get(colorId)==null?colorValues[colorId]:mColorLumpSparseArray.get(colorId).value;
                transformColor(rgbValues, -1);
                break;
            case R.id.iv_ctrl_3:
                colorId=2;
                rgbValues=mColorLumpSparseArray.get(colorId)==null?colorValues[colorId]:mColorLumpSparseArray.get(colorId).value;
                transformColor(rgbValues, -1);
                break;
            case R.id.iv_ctrl_4:
                colorId=3;
                rgbValues=mColorLumpSparseArray.get(colorId)==null?colorValues[colorId]:mColorLumpSparseArray.get(colorId).value;
                transformColor(rgbValues, -1);
                break;
            case R.id.iv_ctrl_5:
                colorId=4;
                rgbValues=mColorLumpSparseArray.get(colorId)==null?colorValues[colorId]:mColorLumpSparseArray.get(colorId).value;
                transformColor(rgbValues, -1);
                break;
            case R.id.iv_ctrl_6:
                colorId=5;
                rgbValues=mColorLumpSparseArray.get(colorId)==null?colorValues[colorId]:mColorLumpSparseArray.get(colorId).value;
                transformColor(rgbValues, -1);
                break;
            case R.id.iv_ctrl_7:
                colorId=6;
                rgbValues=mColorLumpSparseArray.get(colorId)==null?colorValues[colorId]:mColorLumpSparseArray.get(colorId).value;
                transformColor(rgbValues, -1);
                break;
            case R.id.iv_ctrl_8:
                colorId=7;
                rgbValues=mColorLumpSparseArray.get(colorId)==null?colorValues[colorId]:mColorLumpSparseArray.get(colorId).value;
                transformColor(rgbValues, -1);
                break;
        }

    }

    /**
     * cwValues of -1 zeroes cold and warm. Any other value sets cold to it and warm to the
     * remainder of 255: 200 gives cold 200 and warm 55.
     */
    private void transformColor(int rgbValues,int cwValues) {
        mRedValues=Color.red(rgbValues);
        mGreenValues=Color.green(rgbValues);
        mBlueValues=Color.blue(rgbValues);
        if (cwValues==-1){
            mColdValues = 0;
            mWarmValues = 0;
        }else{
            mColdValues = cwValues;
            mWarmValues = 255 - mColdValues;
        }
        // Only the wheel marker is moved here; mHsb is not updated, and the command is built from
        // the channel fields.
        float[] hsb = AppUtils.rgbToHsv(mRedValues, mGreenValues, mBlueValues);
        mColorView.setPoint(hsb);
        // Sent as a touch-down, so a swatch tap bypasses the throttle, with command byte 0.
        updateColor(true,0);

    }

    private void updateColor(boolean isDown,int cmd) {
        // Ensures mHsb is non-null even when no wheel or device color has set it yet.
        if (mHsb==null) {
            mHsb = new float[3];
        }
        if(isDown||gap.tryPass()){
            // Runs tryPass() even when isDown skipped it in the condition, so forced sends also go
            // through the shared throttle.
            gap.tryPass();
            // Each value is cut to its low byte; channel values from Color.red/green/blue already
            // fit 0..255.
            byte red=(byte) (mRedValues&0xFF);
            byte green=(byte)(mGreenValues&0xFF);
            byte blue=(byte)(mBlueValues&0xFF);
            byte warm=(byte) (mWarmValues&0xFF);
            byte cold=(byte)(mColdValues&0xFF);
            byte brightness=(byte) (mLuminanceValues&0xFF);
            // Nine-byte payload sent with opcode 0xe2: leading 9, RGB, warm, cold, a brightness
            // slot, the command byte, then 0x07. The brightness slot is 0 for any positive
            // address, so there brightness travels only through the D2 command in onValueChange.
            params = new byte[]{9, red, green, blue, warm, cold,
                    deviceAddress>0?(byte)0:brightness, (byte) cmd, (byte) 0x07};
            MeshCommandSender.sendCommand(deviceAddress, (byte) 0xe2, params);
        }

    }

    @Override
    public void performed(Event<String> event) {
        // Dispatches on the string from event.b() against the two names subscribed in
        // onCreateView, casting to NotificationEvent; any other value is ignored.
        switch (event.b()){
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                onOnlineStatusNotify((NotificationEvent)event);
                break;
            case "com.telink.bluetooth.light.EVENT_GET_COLOR":
                onCurrColorValue((NotificationEvent)event);
                break;
        }
    }

}
