/*
 * Runs a color-naming game: it shows a random object picture, speaks its color in English or
 * Chinese and sets the lamp to that hue. Tapping one of eight color swatches plays a right or
 * wrong sound, and a right answer moves to the next picture after 1.5 s. Object arrays are indexed
 * by object, and color arrays by a shared 0 to 7 color order; a static check at class load
 * compares two pairs of lengths.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import unnamed.AppUtils;
import unnamed.HsbColorConverter.HsbColorBuilder;
import unnamed.MeshCommandSender;
import unnamed.RandomSlots;
import unnamed.TaskScheduler;

public class BabyColorFragment extends BaseFragment {
    private static final int COLOR_CNT = 8;

    /**
     * Color index order is red, orange, yellow, green, cyan, blue, purple, pink, and it is shared
     * by the colorAudioIds rows and colorHues.
     */
    private static int[] colorsImgIds = {
            R.id.red, R.id.orange, R.id.yellow, R.id.green,
            R.id.cyan, R.id.blue, R.id.purple, R.id.pink
    };

    /**
     * The position in this list is the row used in colorAudioIds and right_wrong.
     */
    private static String[] langList = {"EN", "CHS"};

    private static int[][] colorAudioIds = {
            {
                    R.raw.red_en, R.raw.orange_en, R.raw.yellow_en, R.raw.green_en,
                    R.raw.cyan_en, R.raw.blue_en, R.raw.purple_en, R.raw.pink_en
            },
            {
                    R.raw.red_chs, R.raw.orange_chs, R.raw.yellow_chs, R.raw.green_chs,
                    R.raw.cyan_chs, R.raw.blue_chs, R.raw.purple_chs, R.raw.pink_chs
            }
    };

    /**
     * Column 0 is the right-answer sound and column 1 the wrong-answer sound.
     */
    private static int[][] right_wrong = {
            {R.raw.year_right_en, R.raw.aha_wong_en},
            {R.raw.right_chs, R.raw.wrong_chs}
    };

    private static int[] objectIds = {
            R.drawable.blue_sky_sea, R.drawable.cyan_stone, R.drawable.green_lotus,
            R.drawable.pink_doll, R.drawable.pink_ted_bear, R.drawable.red_apple,
            R.drawable.yellow_banana, R.drawable.blue_stone, R.drawable.green_bean,
            R.drawable.orange, R.drawable.pink_flower, R.drawable.purple_flower,
            R.drawable.red_rose, R.drawable.yellow_duck, R.drawable.cyan_clothes,
            R.drawable.green_grass, R.drawable.orange_cloud, R.drawable.pink_lotus,
            R.drawable.purple_windmill, R.drawable.red_sugar
    };

    /**
     * Maps each object to its color index; for example, object 5, red_apple, maps to 0, red.
     */
    private static int[] objIdx_2_colorIdx = {
            5, 4, 3, 7, 7, 0, 2, 5, 3, 1,
            7, 6, 0, 2, 4, 3, 1, 7, 6, 0
    };

    static {
        // When this check fails the class cannot load. Audio rows and colorHues are not checked.
        if (COLOR_CNT != colorsImgIds.length || objectIds.length != objIdx_2_colorIdx.length)
            throw new IllegalArgumentException(
                    BabyColorFragment.class.getSimpleName() + " need fix!");
    }

    private ImageView[] colorsIVs = new ImageView[COLOR_CNT];
    /**
     * Hues are fractions of the color wheel in color-index order, with full saturation and
     * brightness applied in Next.
     */
    private float[] colorHues = {
            0, 0.04f, 0.166667f, 0.33333f, 0.472222f, 0.66667f, 0.79f, 0.975f
    };

    private ImageView galaryIV, imgClose;
    private Button nextImg;
    /**
     * currImgIdx holds the color index of the shown object, not its object index.
     */
    private int currImgIdx = 0, currLang = 0;
    private int mMeshAddress;

    /**
     * Next takes each object index from this over all 20 objects.
     */
    private RandomSlots randSlot = new RandomSlots(objectIds.length);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_baby_color, container, false);
        // The mesh address comes from the host activity's Intent and defaults to 0xFFFF.
        mMeshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xFFFF);

        // When no entry matches the LANG string, currLang stays 0, English.
        for (int i = 0; i < langList.length; i++)
            if (langList[i].equalsIgnoreCase(AppUtils.getString2(R.string.LANG))) {
                currLang = i;
                break;
            }

        for (int i = 0; i < COLOR_CNT; i++) {
            colorsIVs[i] = (ImageView) view.findViewById(colorsImgIds[i]);
            final int colorIndex = i;
            colorsIVs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.pulseView(view);
                    CheckSelect(colorIndex);
                }
            });
        }

        galaryIV = (ImageView) view.findViewById(R.id.galary);
        imgClose = (ImageView) view.findViewById(R.id.x);
        nextImg = (Button) view.findViewById(R.id.next);

        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.pulseView(view);
                Next();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Next();
    }

    /**
     * For example, showing the red apple sets currImgIdx to 0, so only tapping red, index 0,
     * counts as right.
     */
    private void CheckSelect(int color_idx) {
        boolean right = color_idx == currImgIdx;

        AppUtils.playSound(right_wrong[currLang][right ? 0 : 1]);

        if (right)
            TaskScheduler.getInstance().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // getActivity is null once the fragment is detached, and runOnUiThread
                            // is needed because Next changes views.
                            Activity activity = getActivity();
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Next();
                                }
                            });
                        }
                    }, 1500);
    }

    private void Next() {
        int randIdx = randSlot.nextRandomSlot();
        currImgIdx = objIdx_2_colorIdx[randIdx];

        galaryIV.setImageResource(objectIds[randIdx]);
        AppUtils.playSound(colorAudioIds[currLang][currImgIdx]);

        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // currImgIdx is read when this task runs on the scheduler thread, not when it is
                // queued.
                MeshCommandSender.sendRgbCommand(mMeshAddress, (byte)0xe2, new HsbColorBuilder(colorHues[currImgIdx], 1.0, 1.0));
            }
        });
    }
}
