/*
 * Controls the lamp at the mesh address taken from the launching intent, in two modes: a colour
 * mode that drives red, green and blue, and a white mode that drives either the cold or the warm
 * channel, chosen once from the device type. Picker drags, preset slot taps and white-slot taps
 * all end in updateColor, which sends a 0xE2 command. Brightness goes separately through
 * onValueChange as a D2 command, and both share one 80 ms throttle. Saved presets come from
 * MeshManager's colour lumps, so onResume loads them before changeMode redraws the slots, and a
 * long press opens InfoChangeActivity to edit one. Colour and online-status events for this
 * address feed back into the picker and brightness bar.
 */
package com.braralor.meshlamp.ui.fragment.devicedetails;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 四通道
 */
public class DeviceFourCtrlFragment extends BaseFragment implements View.OnClickListener, EventListener<String> {

	private static final String TAG = DeviceFourCtrlFragment.class.getSimpleName();
	/**
	 * Default colours for the colour-mode slots, indexed like the slots, used whenever no saved
	 * colour lump exists at that index.
	 */
	private static final int[] colorValues = {0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFF8000FF, 0xFFFFC0CB};

	private int deviceAddress;

	private ColorPickView mColorView;
	private CustomSeekBar mCustomSeekBar;

	private ImageView[] mImageViews;
	private TextView[] mTextViews;
	private TextView mTvCurrentBrightness;

	private int mBrightness;//亮度
	private int mDeviceType;
	private byte[] params;
	private LinearLayout mColorGroup;
	private LinearLayout mColorGroupMode;
	/**
	 * True while the picker and slots drive RGB; false while they drive the single white channel
	 * picked by isCold.
	 */
	private boolean isColor = true;

	private TextView mTvChangeMode;
	private TextView mTvGroupChangeMode;

	private ImageView mIvChangeMode;
	private ImageView mIvGroupChangeMode;
	/**
	 * Last hue, saturation and brightness from the picker or from a colour report; updateColor
	 * only makes sure it is non-null.
	 */
	private float[] mHsb;

	/**
	 * Brightness percentage sent by onValueChange; the seek bar keeps it between 5 and 100, while
	 * white slot taps may set it to a saved lump value.
	 */
	public int mLuminanceValues;
	public int mBlueValues;
	public int mGreenValues;
	/**
	 * Channel values 0–255 that updateColor masks to one byte each; colour mode fills only red,
	 * green and blue, and white mode only the cold or warm channel.
	 */
	public int mRedValues;
	public int mColdValues;
	public int mWarmValues;
	/**
	 * Defaults for the four white-mode slots: icons for cold devices, labels, and the brightness
	 * each slot sends, so slot 2 shows "75%" and sends 75.
	 */
	private final int[] coldColorValues = {R.drawable.icon_one_channel_level1, R.drawable.icon_one_channel_level2, R.drawable.icon_one_channel_level3, R.drawable.icon_one_channel_level4};
	private final String[] yellowColorStrings = {"100%", "75%", "50%", "25%"};
	private final int[] wcVals = {100, 75, 50, 25};
	/**
	 * Saved slots keyed 0–6 for colour mode and from 10 up for white mode, reloaded in onResume
	 * from lump type 5 for cold devices and 4 otherwise.
	 */
	private SparseArray<ColorLump> mColorLumpSparseArray;
	public boolean isCold = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewGroup = inflater.inflate(R.layout.fragment_device_ctrl_four, container, false);
		// initView must run first, since initListener uses the views it finds; getData then sets
		// deviceAddress and isCold before onResume reads them.
		initView(viewGroup);
		initListener();
		getData();
		mLuminanceValues = 100;
		// Both events are dispatched through performed; onDestroy removes this listener again.
		MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_GET_COLOR", this);
		MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
		return viewGroup;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MeshManager.application.removeEventListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The lump set must be loaded before changeMode, which reads it for every slot.
		if (isCold) {
			mColorLumpSparseArray = MeshManager.getColorLumps(5);
		} else {
			mColorLumpSparseArray = MeshManager.getColorLumps(4);
		}
		changeMode();
		// Addresses above 0x8000 show 100 percent after 50 ms and any other address 50 percent
		// after 100 ms; only the label and bar position change here.
		if (deviceAddress > 0x8000) {
			MeshManager.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTvCurrentBrightness.setText(Integer.toString(100));
					mCustomSeekBar.setPosition(100 / 100f);
				}
			}, 50);
		} else {
			MeshManager.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTvCurrentBrightness.setText(Integer.toString(50));
					mCustomSeekBar.setPosition(50 / 100f);
				}
			}, 100);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		int address = this.deviceAddress;
		MeshCommandSender.sendDaCommand(address);
	}

	private void initView(View view) {
		mTvCurrentBrightness = view.findViewById(R.id.device_current_brightness);
		// Both arrays are sized from ctrlImageIds, and ctrlTextIds is read at the same indexes, so
		// it must be at least as long.
		int length = MeshManager.ctrlImageIds.length;
		mImageViews = new ImageView[length];
		mTextViews = new TextView[length];
		mColorGroup = view.findViewById(R.id.llayout_color_group);
		mColorGroupMode = view.findViewById(R.id.llayout_color_group_change_mode);
		mColorView = view.findViewById(R.id.custom_view_color_picker_view);
		mCustomSeekBar = view.findViewById(R.id.csGrayLevel);
		for (int i = 0; i < mImageViews.length; i++) {
			mImageViews[i] = view.findViewById(MeshManager.ctrlImageIds[i]);
			mImageViews[i].setOnClickListener(this);
			// mOnLongListener is a field initialiser, so it already exists when this runs even
			// though it is declared further down.
			mImageViews[i].setOnLongClickListener(mOnLongListener);
			mTextViews[i] = view.findViewById(MeshManager.ctrlTextIds[i]);
		}
		mIvChangeMode = view.findViewById(R.id.change_mode);
		mIvGroupChangeMode = view.findViewById(R.id.change_group_mode);
		mTvChangeMode = view.findViewById(R.id.change_mode_text);
		mTvGroupChangeMode = view.findViewById(R.id.change_group_mode_text);
	}

	private void initListener() {
		// In colour mode the picked HSB becomes RGB with the white channels zeroed; in white mode
		// the picker position is ignored and the device's one white channel is set to 0xff. Drags
		// send with mode 1, while button sends use mode 0.
		mColorView.setOnColorChangedListener((hsl, fromUi) -> {
			if (isColor) {
				mHsb = hsl;
				HsbColorConverter.HsbColorBuilder hsbColorBuilder = new HsbColorConverter.HsbColorBuilder(mHsb[0], mHsb[1], mHsb[2]);
				int color = hsbColorBuilder.toColor();
				mRedValues = Color.red(color);
				mGreenValues = Color.green(color);
				mBlueValues = Color.blue(color);
				mColdValues = 0;
				mWarmValues = 0;
			} else {
				mRedValues = 0;
				mGreenValues = 0;
				mBlueValues = 0;
				if (isCold) {
					mColdValues = 0xff;
					mWarmValues = 0;
				} else {
					mColdValues = 0;
					mWarmValues = 0xff;
				}
			}
			updateColor(fromUi, 1);
		});
		mIvChangeMode.setOnClickListener(this);
		mIvGroupChangeMode.setOnClickListener(this);
		mCustomSeekBar.setOnPositionChangedListener(new CustomSeekBar.OnPositionChangedListener() {
			@Override
			public void onPositionChanged(float position, boolean fromUi) {
				// Position 0–1 becomes a percentage with a floor of 5: 0.03 gives 3, which is
				// raised to 5, and 0.62 gives 62.
				mLuminanceValues = (int) (position * 100);
				if (mLuminanceValues < 5) {
					mLuminanceValues = 5;
				}
				mTvCurrentBrightness.setText(Integer.toString(mLuminanceValues));
				onValueChange(fromUi);
			}
		});
	}

	//判断模式
	private void changeMode() {
		if (!isColor) {
			mColorView.setCWBgImg(isCold);
		} else {
			mColorView.setBackgroundImg(true);
		}
		mIvChangeMode.setImageResource(isColor ? R.drawable.icon_ctrl_warm_light_mode : R.drawable.icon_color_mode);
		// Colour mode fills every slot, white mode only the first four, which match the four white
		// defaults.
		for (int i = 0; i < (isColor ? mImageViews.length : 4); i++) {
			if (!isColor) {
				mColorGroup.setVisibility(View.GONE);
				mColorGroupMode.setVisibility(View.VISIBLE);
			} else {
				mColorGroup.setVisibility(View.VISIBLE);
				mColorGroupMode.setVisibility(View.GONE);
			}
			// White slots are looked up at i + 10, so slot 0 reads key 10.
			ColorLump url = mColorLumpSparseArray.get(isColor ? i : i + 10);
			if (url == null) {
				mImageViews[i].setImageResource(isColor ? MeshManager.colorModeIcons[i] : (isCold ? coldColorValues[i] : MeshManager.warmIconResIds[i]));
				mTextViews[i].setText(isColor ? getString(MeshManager.colorModeTexts[i]) : yellowColorStrings[i]);
			} else {
				// Tinting reuses the slot's current drawable. mutate keeps the tint from reaching
				// other users of the same resource, and clearing the view first makes it take the
				// drawable again even if wrap returned the same object.
				Drawable drawable = mImageViews[i].getDrawable();
				mImageViews[i].setImageDrawable(null);
				Drawable wrapDrawable = DrawableCompat.wrap(drawable).mutate();
				Log.i("TestData", "warm" + url.value);
				// Colour lumps hold an ARGB value used directly as the tint; white lumps hold a
				// percentage used as the blend ratio, so 25 moves the base colour a quarter of the
				// way to white and 100 gives pure white.
				if (isColor) {
					DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(url.value));
				} else {
					// 按保存的数值把暖光或冷光颜色与白色混合
					DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(ColorUtils.blendARGB(
							!isCold ? 0xFFFBB41B : 0xFF00CEFC, -1, url.value / 100f)));
				}
				mImageViews[i].setImageDrawable(wrapDrawable);
				mTextViews[i].setText(url.name);
			}
		}
	}

	private View.OnLongClickListener mOnLongListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// An id outside these seven leaves index 0; the keys match the ones changeMode and
			// onClick read.
			int index = 0;
			switch (v.getId()) {
				case R.id.iv_ctrl_1:
					index = isColor ? 0 : 10;
					break;
				case R.id.iv_ctrl_2:
					index = isColor ? 1 : 11;
					break;
				case R.id.iv_ctrl_3:
					index = isColor ? 2 : 12;
					break;
				case R.id.iv_ctrl_4:
					index = isColor ? 3 : 13;
					break;
				case R.id.iv_ctrl_5:
					index = isColor ? 4 : 14;
					break;
				case R.id.iv_ctrl_6:
					index = isColor ? 5 : 15;
					break;
				case R.id.iv_ctrl_7:
					index = isColor ? 6 : 16;
					break;
			}
			Intent intent = new Intent(getActivity(), InfoChangeActivity.class);
			intent.putExtra("page_type", isColor ? 3 : 5);
			intent.putExtra("mCurrMeshAddress", DeviceFourCtrlFragment.this.deviceAddress);
			intent.putExtra("color_id", index);
			// The lump type 5 or 4 here is the same choice onResume uses to reload, so edits land
			// in the set this fragment shows.
			intent.putExtra("color_lump_type", isCold ? 5 : 4);
			startActivity(intent);
			return true;
		}
	};

	public void getData() {
		this.mBrightness = getActivity().getIntent().getIntExtra("brightness", 100);
		// Without the extra, the address falls back to 0xffff, and the device type is then looked
		// up under that key.
		this.deviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xffff);
		this.mDeviceType = MeshManager.devices.get(deviceAddress).type;
		// Cold when the bits above the low byte equal 0xa2; for example, type 0xA201 shifts to
		// 0xA2.
		isCold = ((mDeviceType >> 8) == 0xa2);
	}

	@Override
	public void onClick(View v) {
		AppUtils.pulseView(v);
		switch (v.getId()) {
			case R.id.iv_ctrl_1:
				if (isColor) {
					// Colour slots send the saved lump colour, or the default at the same index,
					// with both white channels cleared by the -1.
					transformColor(mColorLumpSparseArray.get(0) == null ? colorValues[0] : mColorLumpSparseArray.get(0).value, -1);
				} else {
					// A white slot takes its brightness from the saved value or the default
					// percentage, sends full white at once, then sends the brightness command 300
					// ms later.
					mLuminanceValues = mColorLumpSparseArray.get(10) == null ? wcVals[0] : mColorLumpSparseArray.get(10).value;
					initRgb();
					MeshManager.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onValueChange(true);
						}
					}, 300);
				}
				break;
			case R.id.iv_ctrl_2:
				if (isColor) {
					transformColor(mColorLumpSparseArray.get(1) == null ? colorValues[1] : mColorLumpSparseArray.get(1).value, -1);
				} else {
					mLuminanceValues = mColorLumpSparseArray.get(11) == null ? wcVals[1] : mColorLumpSparseArray.get(11).value;
					initRgb();
					MeshManager.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onValueChange(true);
						}
					}, 300);
				}
				break;
			case R.id.iv_ctrl_3:
				if (isColor) {
					transformColor(mColorLumpSparseArray.get(2) == null ? colorValues[2] : mColorLumpSparseArray.get(2).value, -1);
				} else {
					mLuminanceValues = mColorLumpSparseArray.get(12) == null ? wcVals[2] : mColorLumpSparseArray.get(12).value;
					initRgb();
					MeshManager.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onValueChange(true);
						}
					}, 300);
				}
				break;
			case R.id.iv_ctrl_4:
				if (isColor) {
					transformColor(mColorLumpSparseArray.get(3) == null ? colorValues[3] : mColorLumpSparseArray.get(3).value, -1);
				} else {
					mLuminanceValues = mColorLumpSparseArray.get(13) == null ? wcVals[3] : mColorLumpSparseArray.get(13).value;
					initRgb();
					MeshManager.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onValueChange(true);
						}
					}, 300);
				}
				break;
			case R.id.iv_ctrl_5:
				if (isColor) {
					// Slots 5 to 7 do nothing in white mode, where changeMode draws only four
					// slots.
					transformColor(mColorLumpSparseArray.get(4) == null ? colorValues[4] : mColorLumpSparseArray.get(4).value, -1);
				}
				break;
			case R.id.iv_ctrl_6:
				if (isColor) {
					transformColor(mColorLumpSparseArray.get(5) == null ? colorValues[5] : mColorLumpSparseArray.get(5).value, -1);
				}
				break;
			case R.id.iv_ctrl_7:
				if (isColor) {
					transformColor(mColorLumpSparseArray.get(6) == null ? colorValues[6] : mColorLumpSparseArray.get(6).value, -1);
				}
				break;
			case R.id.change_mode:
			case R.id.change_group_mode:
				// Both mode buttons flip the same flag and only redraw; nothing is sent until a
				// slot or the picker is used.
				isColor = !isColor;
				changeMode();
				break;
		}
	}

	/**
	 * Sets pure white, with RGB off and the cold or warm channel at 0xff, and sends it at once
	 * with mode 0.
	 */
	private void initRgb() {
		mRedValues = 0;
		mGreenValues = 0;
		mBlueValues = 0;
		if (isCold) {
			mWarmValues = 0;
			mColdValues = 0xff;
		} else {
			mWarmValues = 0xff;
			mColdValues = 0;
		}
		updateColor(true, 0);
	}

	/**
	 * cwVals of -1 clears both white channels; any other value sets cold to it and warm to the
	 * rest of 255, so 200 gives cold 200 and warm 55.
	 */
	private void transformColor(int color, int cwVals) {
		this.mRedValues = Color.red(color);
		this.mGreenValues = Color.green(color);
		this.mBlueValues = Color.blue(color);
		if (cwVals == -1) {
			mColdValues = 0x00;
			mWarmValues = 0x00;
		} else {
			mColdValues = cwVals;
			mWarmValues = 255 - cwVals;
		}
		if (isColor) {
			mColorView.setPoint(AppUtils.rgbToHsv(mRedValues, mGreenValues, mBlueValues));
		} else {
			// Outside colour mode the picker point is hue 90 with saturation cold/255, so a cold
			// value of 255 gives saturation 1.0.
			float[] hsl = {90.0f, (this.mColdValues / 255.0f), 1.0f};
			mColorView.setPoint(hsl);
		}
		updateColor(true, 0);
	}

	/**
	 * Builds the 9-byte 0xE2 payload in this order: 0x09, red, green, blue, warm, cold, luminance,
	 * mode, then 0x07 for colour or 0x18 for white. Calls that are not immediate are sent only
	 * when the shared 80 ms throttle passes, which limits the sends from picker drags.
	 */
	private void updateColor(boolean immediate, int mode) {
		if (isColor) {
			if (mHsb == null) {
				mHsb = new float[3];
			}
			if (immediate || gap.tryPass()) {
				gap.tryPass();
				byte r = (byte) (mRedValues & 0xFF);
				byte g = (byte) (mGreenValues & 0xFF);
				byte b = (byte) (mBlueValues & 0xFF);
				byte l = (byte) (mLuminanceValues & 0xFF);
				int address = this.deviceAddress;
				// For any positive address the luminance byte is 0, and the brightness goes out
				// instead in the D2 command from onValueChange.
				params = new byte[]{0x09, r, g, b, 0x00, 0x00, address > 0 ? (byte) 0x00 : l, (byte) mode, (byte) 0x07};
				MeshCommandSender.sendCommand(address, (byte) 0xE2, params);
			}
		} else {
			if (immediate || gap.tryPass()) {
				gap.tryPass();
				byte w = (byte) (mWarmValues & 0xFF);
				byte cw = (byte) (mColdValues & 0xFF);
				byte l = (byte) (mLuminanceValues & 0xFF);
				int address = this.deviceAddress;
				params = new byte[]{0x09, 0x00, 0x00, 0x00, w, cw, address > 0 ? (byte) 0x00 : l, (byte) mode, (byte) 0x18};
				MeshCommandSender.sendCommand(address, (byte) 0xE2, params);
			}
		}
	}

	@Override
	public void performed(Event<String> event) {
		// event.b() gives the event type string registered in onCreateView; both types are cast to
		// NotificationEvent.
		switch (event.b()) {
			case "com.telink.bluetooth.light.EVENT_GET_COLOR":
				onCurrColorValue((NotificationEvent) event);
				break;
			case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
				onOnlineStatusNotify((NotificationEvent) event);
				break;
		}
	}


	/**
	 * 光线的 回调
	 * @param event
	 *
	 */
	private void onCurrColorValue(NotificationEvent event) {
		NotificationInfo notificationInfo = event.getNotificationInfo();
		// Only the low byte of the source is compared, so a report can match only when
		// deviceAddress is between 0 and 255.
		int src = notificationInfo.src & 0xFF;
		byte[] params = notificationInfo.params;

		if (src != deviceAddress) {
			return;
		}
		if (params != null) {
			// Bytes 0–2 are red, green and blue, and byte 6 is a brightness percentage, so 60
			// places the bar at 0.6.
			final int red = params[0] & 0xFF;
			final int green = params[1] & 0xFF;
			final int blue = params[2] & 0xFF;
			final int brightness = params[6] & 0xFF;
			// 纯白或全黑时不更新取色器
			if (red == green && red == blue && (red == 255 || red == 0)) {
				return;
			}
			// View changes are posted through MeshManager.handler instead of being made directly
			// in the callback.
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
	 * One 80 ms throttle shared by updateColor and onValueChange, so colour and brightness sends
	 * that are not immediate compete for the same window.
	 */
	private AppUtils.Throttle gap = new AppUtils.Throttle(80L);


	private synchronized void onOnlineStatusNotify(NotificationEvent event) {
		// Each item is checked on its own; items for other addresses, or with online equal to 0,
		// are ignored.
		List<LightStatusMessage.OnlineStatusItem> notificationInfolist = (List<LightStatusMessage.OnlineStatusItem>) event.getParsedData();
		if (notificationInfolist != null && notificationInfolist.size() > 0) {
			for (LightStatusMessage.OnlineStatusItem onlineStatusItem : notificationInfolist) {


				int address = onlineStatusItem.meshAddress;

				int brightness = onlineStatusItem.brightness;
				int on_Off = onlineStatusItem.online;
				if (on_Off != 0x00) {
					if (address == DeviceFourCtrlFragment.this.deviceAddress ) {
						MeshManager.handler.post(new Runnable() {
							@Override
							public void run() {
								// Below 5 the label and bar show 0, so a brightness of 3 shows
								// "0"; otherwise the value is shown as is.
								if (brightness < 5) {
									mTvCurrentBrightness.setText("0");
									mCustomSeekBar.setPosition(0f);
								} else {
									mTvCurrentBrightness.setText(Integer.toString(brightness));
									mCustomSeekBar.setPosition(brightness / 100f);
								}
							}
						});
					}
				}
			}
		}
	}

	private void onValueChange(boolean fromUi) {
		// Changes from the UI send the D2 brightness command at once; others go through the shared
		// throttle and are dropped when it does not pass.
		if (fromUi) {
			MeshCommandSender.sendD2Command(this.deviceAddress, this.mLuminanceValues);
		} else {
			if (gap.tryPass()) {
				MeshCommandSender.sendD2Command(this.deviceAddress, this.mLuminanceValues);
			}

		}
	}
}
