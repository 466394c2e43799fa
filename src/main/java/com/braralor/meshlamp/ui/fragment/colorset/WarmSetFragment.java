/*
 * Lets the user pick a level from 0 to 255 for one numbered slot from the color picker's
 * saturation, sends each pick to a mesh device as a pair of complementary channel bytes, and saves
 * or removes the slot in MeshManager's per-type store. onCreateView reads slot id, lump type and
 * address from the host activity's intent and wires the picker, Clear and Done. onResume loads the
 * slot or seeds a preset level, then places the picker point from it after a delay. The field
 * color holds the level, with -1 meaning unset, and is shared by the picker callback, the Done
 * check and the delayed picker update.
 */
package com.braralor.meshlamp.ui.fragment.colorset;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.ColorPickView;
import com.ws.mesh.asled.R;

import unnamed.AppUtils;
import unnamed.ColorLump;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;

public class WarmSetFragment extends BaseFragment {

    private ColorPickView mColorPickView;
    private int deviceAddress;
    private TextView mTvDone;
    private EditText mColorLumpName;
    /**
     * Level 0-255 taken from the picker's saturation; -1 until a value is picked or loaded, which
     * blocks both Done and the delayed picker update.
     */
    private int color = -1;
    private byte[] params;
    private AppUtils.Throttle gap = new AppUtils.Throttle(80);
    private ColorLump mColorLump;
    private Button mClearSet;
    private SparseArray<ColorLump> mSparseArray;
    private int colorId;
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as ColorSetFragment, so the same view ids are looked up here.
        View root = inflater.inflate(R.layout.fragment_color_set, container, false);
        colorId = getActivity().getIntent().getIntExtra("color_id", 1);
        // Missing extras fall back to slot 1, lump type 6 and address 0xff.
        mType = getActivity().getIntent().getIntExtra("color_lump_type", 6);
        deviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xff);
        // Slots of this lump type keyed by slot id; Clear and Done edit this array and save it
        // whole.
        mSparseArray = MeshManager.getColorLumps(mType);

        root.findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        mColorPickView = (ColorPickView) root.findViewById(R.id.custom_view_color_picker_view);
        mColorPickView.setBackgroundImg(false);
        mColorLumpName = (EditText) root.findViewById(R.id.color_lump_name);

        Drawable nav_up = getResources().getDrawable(R.drawable.icon_input);
        nav_up.setBounds(0, 0, (int)AppUtils.dpToPx(20), (int)AppUtils.dpToPx(20));
        mColorLumpName.setCompoundDrawables(null, null, nav_up, null);
        mColorLumpName.setCursorVisible(false);
        mColorLumpName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mColorLumpName.setCursorVisible(true);
                mColorLumpName.setHint("");
            }
        });
        mTvDone = (TextView) root.findViewById(R.id.color_lump_set_done);
        mClearSet =  (Button)root.findViewById(R.id.clear_values_set);
        mClearSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes back only when the slot was saved before; either way the screen closes.
                if (mSparseArray.get(colorId) != null) {
                    mSparseArray.remove(colorId);
                    MeshManager.saveColorLumps(mSparseArray, mType);
                }
                getActivity().finish();
            }
        });
        mColorPickView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChanged(float[] hsv, boolean fromUser) {
                // Only saturation is used and hue and brightness are ignored; saturation 0.3 gives
                // 76.5, truncated to 76.
                color = (int) (hsv[1] * 255);
                updateColor(color);
            }
        });

        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = mColorLumpName.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    showToast(getString(R.string.name_can_not_null));
                    return;
                } else if (str.getBytes().length > 16) {
                    showToast(R.string.name_too_long);
                    return;
                } else if (color == -1) {
                    showToast(R.string.color_set_reminder);
                    return;
                }
                mColorLump.name = str;
                // The slot stores the 0-255 level itself.
                mColorLump.value = color;

                mSparseArray.put(colorId, mColorLump);
                MeshManager.saveColorLumps(mSparseArray, mType);
                getActivity().finish();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume; null means the slot has never been saved, so a new one with
        // this id is built.
        mColorLump = MeshManager.getColorLumps(mType).get(colorId);

        if(mColorLump==null){
            mColorLump = new ColorLump();
            mColorLump.id=colorId;
            // New slots 0-7 and 10-16 start at preset levels from 0 to 255; other new ids keep the
            // current value of color, -1 on first resume, which Done rejects.
            switch (colorId){
                case 0:
                    color = 0;
                    break;
                case 1:
                    color = 41;
                    break;
                case 2:
                    color = 76;
                    break;
                case 3:
                    color = 127;
                    break;
                case 4:
                    color = 153;
                    break;
                case 5:
                    color = 173;
                    break;
                case 6:
                    color = 210;
                    break;
                case 7:
                    color = 255;
                    break;
                case 10:
                    color = 0;
                    break;
                case 11:
                    color = 41;
                    break;
                case 12:
                    color = 76;
                    break;
                case 13:
                    color = 127;
                    break;
                case 14:
                    color = 153;
                    break;
                case 15:
                    color = 210;
                    break;
                case 16:
                    color = 255;
                    break;
            }
        }else {
            // An existing slot restores its stored level and name.
            color = mColorLump.value;
            mColorLumpName.setText(mColorLump.name);

        }
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the fragment has left its activity or while the level is unset.
                if(!isAdded() || color == -1)return;
                // The level maps back to saturation at a fixed hue of 90 and full brightness, so
                // 127 places the point at saturation of about 0.498.
                float[] hsv = new float[]{90, (color / 255.0f), 1};
                mColorPickView.setPoint(hsv);
            }
        },100);
    }


    /**
     * @param value 0-255
     */
    private void updateColor(int value) {
        // Each call sends one command whatever tryPass returns.
        gap.tryPass();
        // Index 4 carries 255 minus the level and index 5 the level, so the two always sum to 255:
        // level 76 gives unsigned 179 and 76, level 0 gives 255 and 0; the other bytes are fixed.
        params = new byte[]{9, 0, 0, 0, (byte) (255 - value), (byte) value, 0, 1, 0x18};
        MeshCommandSender.sendCommand(deviceAddress, (byte) -30, params);
    }


}
