/*
 * Lets the user pick an RGB color for one numbered color slot, sends each picked color to a mesh
 * device as it changes, and saves or deletes the slot in the store MeshManager keeps per lump
 * type. onCreateView reads the slot id, lump type and device address from the host activity's
 * intent and wires the listeners. onResume then loads the slot or builds a new one with a preset
 * color, and after a short delay moves the picker to that color. The field color is shared by the
 * picker callback, the Done check and the delayed picker update, and 0 in it means no color has
 * been chosen.
 */
package com.braralor.meshlamp.ui.fragment.colorset;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.ColorPickView;
import com.ws.mesh.asled.R;

import unnamed.AppUtils;
import unnamed.ColorLump;
import unnamed.HsbColorConverter;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;

public class ColorSetFragment extends BaseFragment {
    private Button mBtnDone, mClearSet;
    private ColorPickView mColorPickView;
    private int deviceAddress;
    private EditText mColorLumpName;
    /**
     * Last picked or loaded color int; 0 is treated as unset, so Done refuses to save and the
     * delayed picker update is skipped.
     */
    private int color;
    private byte[] params;
    private AppUtils.Throttle gap = new AppUtils.Throttle(80);
    /**
     * Slot being edited; it is assigned in onResume, which runs after onCreateView, so it is set
     * before any Done click can reach it.
     */
    private ColorLump mColorLump;
    private SparseArray<ColorLump> mSparseArray;
    private int colorId;
    private int mType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_color_set, container, false);
        // Missing extras fall back to slot 1, lump type 4 and address 0xff.
        colorId = getActivity().getIntent().getIntExtra("color_id", 1);
        mType = getActivity().getIntent().getIntExtra("color_lump_type", 4);
        deviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xff);
        // Slots of this lump type keyed by slot id; the Clear and Done handlers edit this array
        // and write the whole array back.
        mSparseArray = MeshManager.getColorLumps(mType);
        root.findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mColorPickView = (ColorPickView) root.findViewById(R.id.custom_view_color_picker_view);
        mColorLumpName = (EditText) root.findViewById(R.id.color_lump_name);
        mBtnDone = (Button) root.findViewById(R.id.color_lump_set_done);
        mClearSet =  (Button)root.findViewById(R.id.clear_values_set);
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
        mClearSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes back only when the slot exists, so clearing a slot that was never saved
                // just closes the screen.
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
                // Hue, saturation and brightness from the picker become a color int that is sent
                // at once, so the lamp follows the drag before anything is saved.
                color = new HsbColorConverter.HsbColorBuilder(hsv[0], hsv[1], hsv[2]).toColor();
                updateColor(color);
            }
        });

        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = mColorLumpName.getText().toString().trim();

                if (TextUtils.isEmpty(str)) {
                    showToast(getString(R.string.name_can_not_null));
                    return;
                } else if (str.getBytes().length > 16) {
                    showToast(R.string.name_too_long);
                    return;
                } else if (color == 0) {
                    showToast(R.string.color_set_reminder);
                    return;
                }

                // Name and color are copied into the slot object, and saving the whole array
                // replaces any earlier entry with the same id.
                mColorLump.name = str;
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
        // Reloaded on every resume; a null result means this slot has never been saved.
        mColorLump = MeshManager.getColorLumps(mType).get(colorId);
        if (mColorLump == null) {
            mColorLump = new ColorLump();
            mColorLump.id = colorId;
            // New slots 0 to 7 start at preset colors; any other new slot keeps the current value
            // of color, 0 on first resume, so a color must be picked before Done succeeds.
            switch (colorId) {
                case 0:
                    color = Color.parseColor("#FF0000");//red
                    break;
                case 1:
                    color = Color.parseColor("#ff8000");//orange
                    break;
                case 2:
                    color = Color.parseColor("#ffff00");//yellow
                    break;
                case 3:
                    color = Color.parseColor("#00ff00");//green
                    break;
                case 4:
                    color = Color.parseColor("#00ffff");//cyan
                    break;
                case 5:
                    color = Color.parseColor("#0000ff");//blue
                    break;
                case 6:
                    color = Color.parseColor("#8000ff");//purple
                    break;
                case 7:
                    color = Color.parseColor("#FFC0CB");//pink
                    break;
                default:
                    break;
            }

        } else {
            // An existing slot restores its stored color and name into the field and the text box.
            color = mColorLump.value;
            mColorLumpName.setText(mColorLump.name);
        }
        // Runs 100 ms later on MeshManager's handler; isAdded stops it once the fragment has left
        // its activity, and color 0 stops it so the picker keeps its own position.
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || color == 0) return;
                // Only the red, green and blue channels are passed on, so alpha plays no part in
                // the HSV handed back to the picker.
                float[] hsv = AppUtils.rgbToHsv(Color.red(color), Color.green(color), Color.blue(color));
                mColorPickView.setPoint(hsv);
            }
        }, 100);

    }


    private void updateColor(int color) {
        // Each call sends one command whatever tryPass returns.
        gap.tryPass();
        // Red, green and blue sit at indexes 1 to 3 and the other bytes are fixed; orange 0xFF8000
        // gives 9, -1, -128, 0, 0, 0, 0, 1, 7 once each channel is cast to a signed byte.
        params = new byte[]{9, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color), 0, 0, 0, 1, 7};
        MeshCommandSender.sendCommand(deviceAddress, (byte) -30, params);
    }

}
