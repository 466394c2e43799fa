/*
 * Lets the user set a 0-100 percentage for one numbered slot with a seek bar, sends changes to a
 * mesh device, and saves or removes the slot in MeshManager's per-type store. onCreateView reads
 * slot id, lump type and device address from the host activity's intent and wires the bar, Clear
 * and Done. onResume loads the slot or seeds a default percentage, then moves the bar to it after
 * a delay. The field color holds the percentage and is shared by the bar callback, onValueChange,
 * the Done check and the delayed bar update, with -1 meaning unset.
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
import com.braralor.meshlamp.views.CustomSeekBar;
import com.ws.mesh.asled.R;

import unnamed.AppUtils;
import unnamed.ColorLump;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;

public class OneSetFragment extends BaseFragment {
    /**
     * Holds a percentage from 0 to 100; it stays -1 until the bar moves or a slot value is loaded,
     * and Done refuses to save while it is -1.
     */
    private int color = -1;
    public CustomSeekBar mCustomSeekBar;
    private int deviceAddress;
    private TextView mTvShow, mTvDone;
    private EditText mColorLumpName;
    private AppUtils.Throttle gap = new AppUtils.Throttle(80);
    private ColorLump mColorLump;
    private Button mClearSet;
    private SparseArray<ColorLump> mSparseArray;
    private int colorId;
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_one_set, container, false);
        colorId = getActivity().getIntent().getIntExtra("color_id", 1);
        // Missing extras fall back to slot 1, lump type 6 and address 0xff.
        mType = getActivity().getIntent().getIntExtra("color_lump_type", 6);
        deviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xff);
        mSparseArray = MeshManager.getColorLumps(mType);
        mTvShow = (TextView) root.findViewById(R.id.tv_data_show);
        mTvDone = (TextView) root.findViewById(R.id.color_lump_set_done);
        mClearSet =  (Button)root.findViewById(R.id.clear_values_set);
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

        mCustomSeekBar = (CustomSeekBar) root.findViewById(R.id.brightness_set);
        root.findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mCustomSeekBar.setOnPositionChangedListener(new CustomSeekBar.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(float position, boolean fromUser) {
                // Bar position 0.0-1.0 is scaled and truncated: 0.756 gives 75, shown as 75%.
                color = (int) (position * 100.00f);
                mTvShow.setText(color + "%");
                onValueChange(fromUser);
            }
        });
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
                // The percentage itself is stored in the slot's value field.
                mColorLump.name = str;
                mColorLump.value = color;
                mSparseArray.put(colorId, mColorLump);
                MeshManager.saveColorLumps(mSparseArray, mType);
                getActivity().finish();
            }
        });

        return root;
    }

    private void onValueChange(boolean fromUser) {
        // gap.tryPass runs first on every call, so a change not from the user is sent only when it
        // returns true, while a user change is always sent.
        if (gap.tryPass() || fromUser) {
            // tryPass is called once more before each send.
            gap.tryPass();
            MeshCommandSender.sendD2Command(deviceAddress, color);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null result means the slot was never saved, so a fresh slot with this id is built for
        // Done to fill.
        mColorLump = MeshManager.getColorLumps(mType).get(colorId);
        if (mColorLump == null) {
            mColorLump = new ColorLump();
            mColorLump.id = colorId;

            // New slots 0-3 and 10-13 start at 100, 75, 25 and 0 percent; other new ids keep the
            // current value of color, -1 on first resume.
            switch (colorId) {
                case 0:
                    color = 100;
                    break;
                case 1:
                    color = 75;
                    break;
                case 2:
                    color = 25;
                    break;
                case 3:
                    color = 0;
                    break;
                case 10:
                    color = 100;
                    break;
                case 11:
                    color = 75;
                    break;
                case 12:
                    color = 25;
                    break;
                case 13:
                    color = 0;
                    break;
            }
        } else {
            // An existing slot restores its stored percentage and name.
            color = mColorLump.value;
            mColorLumpName.setText(mColorLump.name);
        }
        // Runs 100 ms later on MeshManager's handler and does nothing once the fragment has left
        // its activity.
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // The bar takes the percentage over 100, so 75 gives position 0.75.
                mCustomSeekBar.setPosition(color / 100.0f);
                mTvShow.setText(color + "%");
            }
        }, 100);
    }

}
