/*
 * Holds app-wide UI settings. Static members set the display language once when the class loads,
 * and fix tuning numbers and mode constants. Instance fields keep per-user state: bubble colours,
 * feature switches, music playback position and mode, last colour choices and alert flags. The
 * constructor fills the bubble list before any other use of an instance.
 */
package com.braralor.meshlamp.utils;

import android.util.Log;

import com.braralor.meshlamp.ui.activity.BaseActivity;
import com.ws.mesh.asled.R;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.HsbColorConverter;

public class UIConfig extends BaseActivity {
    private static final String TAG = UIConfig.class.getSimpleName();

    public static final int LANG_EN = 0;
    public static final int LANG_CHS = 1;
    public static final int MAX_LANG = 2;

    /**
     * Each index matches a LANG_ constant: 0 is "EN" and 1 is "CHS".
     */
    private static final String[] langStrList = {"EN", "CHS"};

    /**
     * Private and assigned only in the static block below, so it keeps its value from class load
     * onward.
     */
    private static int currLang = 0;

    static {
        Log.i(TAG, "Current app language is:3 " + currLang);
        // If no entry matches, currLang stays 0, which is English.
        for (int i = 0; i < langStrList.length; ++i) {
            // Compares case-insensitively against the string AppUtils.getString2 returns for
            // R.string.LANG, and stops at the first match.
            if (langStrList[i].equalsIgnoreCase(AppUtils.getString2(R.string.LANG))) {
                currLang = i;
                break;
            }
        }
        Log.i(TAG, "Current app language is:2 " + currLang);
    }

    public static int currLang() {
        return currLang;
    }

    /**
     * currLang is only ever 0 or 1, so this index stays inside langStrList.
     */
    public static String currLangStr() {
        return langStrList[currLang()];
    }

    public final static boolean ENABLE_SHOW_SHOP = false;

    public static final int VERSION_X_LIGHT = 0;
    public static final int VERSION_W_LIGHT = 1;

    // default
    public static final double predefinedCWs[][] = new double[][]{
            {1, 1},
            {0.95, 1},
            {0.65, 1},
            {0.25, 1},
            {0, 1},
    };

    public static final int BRTH_SLOW_GREEN_IDX = 4;

    // gui tuning
    public static double S = 1.0;
    public static double B = 1.0;
    public static double T = 2.5;
    public static double TS = 5;

    public static double L = 1.0;
    public static double LS = 2.0;

    public static final int BUBBLE_COLOR_CNT = 14;
    public List<HsbColorConverter.HsbColorBuilder> bubbleColors = new LinkedList<>();

    public boolean ENABLE_DESKTOP_WIDGET = true;
    public boolean ENABLE_SMS_DETECT = true;
    public boolean ENABLE_CALL_DETECT = true;

    /**
     * Adds BUBBLE_COLOR_CNT builders with first arguments i/14, from 0 up to 13/14 ≈ 0.93, never
     * 1.0. The double cast keeps i/14 from rounding down to 0 for every i. The other two arguments
     * are 1.0.
     */
    public UIConfig() {
        for (int i = 0; i < BUBBLE_COLOR_CNT; ++i)
            bubbleColors.add(new HsbColorConverter.HsbColorBuilder(((double) i) / BUBBLE_COLOR_CNT, 1.0, 1.0));
    }

    public long lastPlayDur = 0L;

    public HashSet<String> userScanDir = new HashSet<String>() {};
    public int lastMusicPlayIdx = 0;
    /**
     * Holds one of the three MUSIC_MODE_ values, 0 to 2, and MAX_MUSIC_MODE is their count.
     */
    public int musicLoopMode = 0;
    public static final int MAX_MUSIC_MODE = 3;
    public static final int MUSIC_MODE_LIST_CYCLE = 0;
    public static final int MUSIC_MODE_SINGLE_CYCLE = 1;
    public static final int MUSIC_MODE_RANDOM = 2;

    public double lastWarmRatio = 0.5;
    public double lastCWBrt = 0.3;
    public HsbColorConverter.HsbColorBuilder lastRGB = new HsbColorConverter.HsbColorBuilder(0.0, 1.0, 1.0);
    public int machineMaxAudioVolume = 4000;

    public boolean wifiConfigAlerted = false;
}
