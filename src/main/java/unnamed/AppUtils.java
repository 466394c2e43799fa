/*
 * Static helpers used across the app: view animations built from bit flags, a time-gap throttle,
 * device byte packets and alarm time stamps, and conversions between colour, unit, bit and key
 * forms. Also preference reads and writes, toasts, sound and locale settings. The preference,
 * string and sound helpers read the static context field, so the constructor or setContext must
 * run before them. getScreenSize returns whatever metrics the constructor or the last dp/px
 * conversion stored. Toasts and delayed click re-enabling go through MeshManager.handler, and
 * keyToCode and codeToKey hold mirrored key/code tables.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.telink.TelinkApplication;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Read by putInt, getInt2, getAccount, getString2 and playSound without a null check; set by
     * the constructor or setContext.
     */
    public static Context context;
    /**
     * Written by the constructor and refreshed by dpToPx and pxToDp; getScreenSize reads it as
     * last stored.
     */
    public static DisplayMetrics displayMetrics;
    /**
     * Fixed lookup bytes, read only through getTableByte, which guards the index.
     */
    public static byte[] table = new byte[]{(byte) 241, (byte) 242, (byte) 243, (byte) 244, (byte) 245, (byte) 246, (byte) 247, (byte) 248, (byte) 249};

    /**
     * Builds AnimatorSets that move a view away from rest and back in up to three phases, and
     * restart themselves until the configured repeat count is used up.
     */
    public static final class AnimationHelper {

        public static final AnimationConfig defaultConfig = new AnimationConfig();

        /**
         * Flags 0x1 and 0x20 select scale and alpha, so with the default config the view grows to
         * 1.0618 times its size while fading to 0.768 alpha, then returns, playing once.
         */
        public static AnimatorSet playDefault(View view) {
            return buildAnimatorSet(view, 0x1 | 0x20, defaultConfig);
        }

        /**
         * The flag picks effects: 0x1 scale, 0x2 rotation, 0x20 alpha; bits 0x4, 0x8 and 0x10 add
         * no animators and bits above 0x20 are never examined. The set is returned unstarted; the
         * caller starts it, and the listener restarts it for repeats.
         */
        public static AnimatorSet buildAnimatorSet(final View view, int flag, final AnimationConfig cfg) {

            final AnimatorSet animatorSet = new AnimatorSet();

            // A zero flag, a repeat count of 0, or any count below -1 yields an empty set with no
            // listener; -1 means repeat until cancelled.
            if (flag == 0 || (cfg.repeatCount <= 0 && cfg.repeatCount != -1))
                return animatorSet;

            // Each phase lasts 256 ms times the config multiplier, for example withDuration(2f)
            // gives 512 ms per animator.
            final long duration = (long) (256f * cfg.duration);

            // Animators are grouped by phase: setUp moves away from rest, setUpAndDown moves back
            // (or across, for rotation), and setDown is filled only by rotation.
            final LinkedList<Animator> setUp = new LinkedList<>();
            final LinkedList<Animator> setUpAndDown = new LinkedList<>();
            final LinkedList<Animator> setDown = new LinkedList<>();

            // Tests each of the six low bits on its own so several effects can combine in one set.
            for (int i = 0; i < 6; i++) {
                int step = 1 << i;
                switch (flag & step) {

                    case 0x1:
                        setUp.add(ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.0618f * cfg.scale).setDuration(duration));
                        setUp.add(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.0618f * cfg.scale).setDuration(duration));

                        setUpAndDown.add(ObjectAnimator.ofFloat(view, "scaleY", 1.0618f * cfg.scale, 1.0f).setDuration(duration));
                        setUpAndDown.add(ObjectAnimator.ofFloat(view, "scaleX", 1.0618f * cfg.scale, 1.0f).setDuration(duration));

                        break;
                    case 0x2:
                        // set up
                        setUp.add(ObjectAnimator.ofFloat(view, "rotation", 0.0f, 0.0f + -15.0f * cfg.scale).setDuration(duration));
                        // Rotation swings from -15 to +15 degrees times scale, then setDown brings
                        // it back to 0, so this effect has three phases where the others have two.
                        setUpAndDown.add(ObjectAnimator.ofFloat(view, "rotation", 0.0f + -15.0f * cfg.scale, 0.0f + 15.0f * cfg.scale).setDuration(duration));
                        setDown.add(ObjectAnimator.ofFloat(view, "rotation", 0.0f + 15.0f * cfg.scale, 0.0f).setDuration(duration));
                        break;
                    case 0x4:
                        break;
                    case 0x8:
                        break;
                    case 0x10:
                        break;
                    case 0x20:
                        // Alpha divides by scale instead of multiplying, so a larger scale dims
                        // further: scale 2 gives a dip to 0.384.
                        setUp.add(ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.768f / cfg.scale).setDuration(duration));
                        setUpAndDown.add(ObjectAnimator.ofFloat(view, "alpha", 0.768f / cfg.scale, 1.0f).setDuration(duration));
                        break;
                }
            }

            // playTogether ties every animator of a phase to that list's first animator, so the
            // play/after links below, made on first animators only, order whole phases.
            animatorSet.playTogether(setUp);
            animatorSet.playTogether(setUpAndDown);
            animatorSet.playTogether(setDown);

            // Each link is made only when both phases have animators; with scale and alpha only,
            // setDown is empty and only the second phase waits on the first.
            if (setUpAndDown.size() > 0 && setUp.size() > 0)
                animatorSet.play(setUpAndDown.get(0)).after(setUp.get(0));
            if (setDown.size() > 0 && setUpAndDown.size() > 0)
                animatorSet.play(setDown.get(0)).after(setUpAndDown.get(0));


            // One decelerate interpolator is applied to all children, and setTarget points every
            // child at the same view.
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setTarget(view);
            animatorSet.addListener(new Animator.AnimatorListener() {

                // count tracks finished plays of this one set; isCancelled stops any further
                // restart once a cancel has been reported.
                int count = 0;
                boolean isCancelled = false;

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restarts while not cancelled and either repeatCount is -1 or fewer plays
                    // than repeatCount have ended; with repeatCount 3 the first two ends restart
                    // (count 1, 2) and the third (count 3) falls through.
                    if (!isCancelled && (cfg.repeatCount < 0 || (++count < cfg.repeatCount))) {
                        animatorSet.start();
                        return;
                    }

                    // After the last play, each flagged property goes back to its rest value, so
                    // an animation cancelled midway does not leave the view scaled, turned or
                    // faded.
                    for (int i = 0; i < 6; i++) {
                        int step = 1 << i;
                        switch (flag & step) {

                            case 0x1:
                                view.setScaleX(1.0f);
                                view.setScaleY(1.0f);
                                break;
                            case 0x2:
                                view.setRotation(0.0f);
                                break;
                            case 0x4:
                                break;
                            case 0x8:
                                break;
                            case 0x10:
                                break;
                            case 0x20:
                                view.setAlpha(1.0f);
                                break;
                        }
                    }

                    // Clearing targets drops the view reference held by these animators once the
                    // set has finished.
                    for (Animator animator : setUp)
                        animator.setTarget(null);

                    for (Animator animator : setUpAndDown)
                        animator.setTarget(null);

                    animatorSet.setTarget(null);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // Cancel is handled as a final end: the flag blocks the restart branch and the
                    // property reset runs.
                    isCancelled = true;
                    onAnimationEnd(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            return animatorSet;
        }

        /**
         * Tunes buildAnimatorSet; the fields are public and mutable, so changing a shared instance
         * such as defaultConfig affects every set built from it later.
         */
        public static final class AnimationConfig {
            /**
             * Multiplies the peak scale and rotation and divides the alpha dip; 1 gives the base
             * values.
             */
            public float scale = 1.0f;
            public float duration = 1.0f;
            /**
             * -1 repeats until cancelled, a positive value is the number of plays, and any other
             * value makes buildAnimatorSet return an empty set.
             */
            public int repeatCount = 1;

            public AnimationConfig() {
            }

            /**
             * Returns this so the call can be chained after the constructor.
             */
            public AnimationConfig withDuration(float duration) {
                this.duration = duration;
                return this;
            }
        }


    }

    /**
     * Lets an action through at most once per msGap milliseconds of wall-clock time, measured from
     * the last call that passed.
     */
    public static class Throttle {
        public long lastTick = 0;
        public long msGap = 0;

        public Throttle(long msGap) {
            if (msGap < 0) {
                throw new IllegalArgumentException(Throttle.class.getSimpleName() + " Must init with a msGap >= 0");
            }
            this.msGap = msGap;
            // Starting one gap in the past makes the first tryPass succeed at once.
            this.lastTick = System.currentTimeMillis() - this.msGap;
        }

        /**
         * Synchronized so two threads cannot both pass within one gap; a rejected call leaves
         * lastTick alone, so with msGap 500, calls at 0, 300 and 500 ms give true, false, true.
         */
        public synchronized boolean tryPass() {
            final long curTick = System.currentTimeMillis();

            final boolean result = curTick - lastTick >= msGap;

            if (result) {
                lastTick = curTick;
            }

            return result;

        }
    }

    /**
     * Stores the context and its display metrics in the static fields; instances hold no state of
     * their own.
     */
    public AppUtils(Context context) {
        AppUtils.context = context;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Frame layout: a zero byte, a length byte, three length-tag-value fields (tag 0x01 holds
     * str2, 0x02 str3, 0x03 str1) and an XOR check byte. Strings are encoded with the platform
     * default charset.
     */
    public static byte[] buildPacket(String str1, String str2, String str3) {

        byte[] btAppCode, btDeviceCode, btCmd;
        btAppCode = str1.getBytes();
        btDeviceCode = str2.getBytes();
        btCmd = str3.getBytes();
        // Two bytes per field plus the zero, length and check bytes make the 9; for str1 "A", str2
        // "BC", str3 "D" the result is 13 bytes: 0, 11, 3, 1, 'B', 'C', 2, 2, 'D', 2, 3, 'A',
        // check.
        int btSize = btAppCode.length + btDeviceCode.length + btCmd.length + 9;
        byte[] data = new byte[btSize];

        data[0] = 0;
        // Total size minus 2; only its low 8 bits survive the byte cast.
        data[1] = (byte) (data.length - 2);
        // Each field's length byte counts its tag byte too, hence value length plus 1.
        data[2] = (byte) (btDeviceCode.length + 1);//other LV
        data[3] = (byte) 0x01;//device code
        System.arraycopy(btDeviceCode, 0, data, 4, btDeviceCode.length);

        data[4 + btDeviceCode.length] = (byte) (btCmd.length + 1);//other LV
        data[5 + btDeviceCode.length] = (byte) 0x02;// cmd
        System.arraycopy(btCmd, 0, data, 5 + btDeviceCode.length + 1, btCmd.length);

        data[6 + btDeviceCode.length + btCmd.length] = (byte) (btAppCode.length + 1);//other LV
        data[7 + btDeviceCode.length + btCmd.length] = (byte) 0x03;// app code
        System.arraycopy(btAppCode, 0, data, 8 + btDeviceCode.length + btCmd.length, btAppCode.length);

        int xorCheck = 0;
        // The XOR runs from data[1] to the byte before the check, so the leading zero is left out.
        for (int i = 1; i < data.length - 1; i++) {
            xorCheck ^= data[i];
        }
        data[data.length - 1] = (byte) xorCheck;
        return data;
    }

    /**
     * Maps fixed eight-character keys to 16-bit codes; unknown keys fall back to 0xA008. Two keys
     * give 0xA00D, and codeToKey maps 0xA00D back to only one of them.
     */
    public static int keyToCode(String key) {
        int code;
        switch (key) {
            case "EyQGSwdx":
                code = 0xA000;
                break;
            case "luOgRBki":
                code = 0xA006;
                break;
            case "CsnMINlG":
                code = 0xA00D;
                break;
            case "WpxLr9zT":
                code = 0xA007;
                break;
            case "n1TAKU5w":
                code = 0xA001;
                break;
            case "bFNwcPcp":
                code = 0xA002;
                break;
            case "AJm11jSA":
                code = 0xA003;
                break;
            case "KALrul9E":
                code = 0xA005;
                break;
            case "V8K5WL0u":
                code = 0xA004;
                break;
            case "YAhBXijN":
                code = 0xA009;
                break;
            case "ZSAc7A7z":
                code = 0xA00B;
                break;
            case "PZHkBekC":
                code = 0xA00A;
                break;
            case "qSFGMkGn":
                code = 0xA00C;
                break;
            case "aoJCeTvV":
                code = 0xA008;
                break;
            case "YI2Qn8VB":
                code = 0xA010;
                break;
            case "nB7usj5d":
                code = 0xA011;
                break;
            case "QVl25iVM":
                code = 0xA020;
                break;
            case "T9OqQVDG":
                code = 0xA021;
                break;
            case "QkQM0fba":
                code = 0xA022;
                break;
            case "7uLr0vnf":
                code = 0xC000;
                break;
            case "OvLH07fU":
                code = 0xC001;
                break;
            case "g8U9gh3q":
                code = 0xa422;
                break;
            case "scDU6Kiu":
                code = 0xa407;
                break;
            case "pYQu292X":
                code = 0xc100;
                break;
            case "RUNmGyX5":
                code = 0xa00D;
                break;
            default:
                code = 0xA008;
                break;
        }
        return code;
    }

    /**
     * Takes 0..255 channels and returns hue in degrees, saturation and value in 0..1. Max and min
     * come from a sorted copy and are then compared back with r, g and b to pick the hue sector.
     * Example: (255, 128, 0) gives v 1, s 1, h = 128 * 60 / 255 ≈ 30.1.
     */
    public static float[] rgbToHsv(int r, int g, int b) {
        int[] rgbs = new int[]{r, g, b};
        Arrays.sort(rgbs);
        float max = rgbs[rgbs.length - 1];
        float min = rgbs[0];
        float v = max / 255;
        float s;
        float h = 0;
        // Black gives saturation 0 instead of dividing by zero.
        if (max == 0.0) {
            s = 0.0f;
        } else {
            s = (max - min) / max;
        }
        // Branches are tried in order, so when red ties for the maximum the red sector wins.
        if (max == r && g >= b) {
            h = 0 + (g - b) * 60 / (max - min);
        } else if (max == r && g < b) {
            // Adding 360 keeps the red sector's hue non-negative when blue exceeds green, e.g.
            // (255, 0, 51) gives -12 + 360 = 348.
            h = (g - b) * 60 / (max - min) + 360;
        } else if (max == g) {
            h = (b - r) * 60 / (max - min) + 120;
        } else if (max == b) {
            h = (r - g) * 60 / (max - min) + 240;
        }

        return new float[]{h, s, v};
    }

    public static void setContext(Context context) {
        AppUtils.context = context;
    }

    /**
     * key names the preferences file and key1 the entry; apply writes to disk in the background,
     * while later reads in this process see the new value at once.
     */
    public static void putInt(String key, String key1, int value) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key1, value);
        edit.apply();
    }

    public static void showToastRes(int resId) {
        // Posting through MeshManager.handler lets callers on any thread request a toast; the text
        // is resolved from MeshManager.application, not from the static context.
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MeshManager.application, MeshManager.application.getString(resId), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public static void showToast(String str) {
        // Same path as showToastRes, with the text given directly.
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MeshManager.application, str, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reloads metrics from the application on each call, which also refreshes the field
     * getScreenSize reads; 10 dp at density 2.75 gives 27.5 px.
     */
    public static final double dpToPx(double dp) {
        displayMetrics = MeshManager.application.getResources().getDisplayMetrics();
        return (double) (dp * displayMetrics.density);
    }

    /**
     * The player releases itself after completion. If MediaPlayer.create fails it returns null,
     * and nothing is played.
     */
    public static void playSound(int id) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, id);
        if (mediaPlayer == null) {
            return;
        }
        // Set before start so playback follows the media volume stream.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // reset then release frees the player once playback completes, through the
                // reference captured when it was created.
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
        mediaPlayer.start();
    }


    /**
     * Inverse of dpToPx: 27.5 px at density 2.75 gives 10 dp.
     */
    public static final double pxToDp(double px) {
        displayMetrics = MeshManager.application.getResources().getDisplayMetrics();
        return px / displayMetrics.density;
    }

    /**
     * Uses the stored metrics, so the constructor or a dp/px conversion must have run first.
     */
    public static final Point getScreenSize() {
        return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Pads single digits with a zero (7 gives "07") and turns -1 into an empty string, matching
     * formatTime's treatment of -1.
     */
    public static String twoDigits(final int n) {

        if (n < 10) {
            return n == -1 ? "" : "0" + n;
        }
        return Integer.toString(n);
    }

    /**
     * Grows to 1.2 times in 150 ms and, when the X animator ends, runs a matching 150 ms shrink
     * back to 1, so one pulse takes about 300 ms.
     */
    public static void pulseView(final View view) {

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1F, 1.2F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1F, 1.2F);
        scaleX.setDuration(150);
        scaleY.setDuration(150);
        scaleX.start();
        scaleY.start();
        // Attached after start, which still catches the end because the animation advances on
        // later frames.
        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2F, 1F);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2F, 1F);
                scaleX.setDuration(150);
                scaleY.setDuration(150);
                scaleX.start();
                scaleY.start();
            }
        });

    }

    /**
     * Names other than the four listed leave the locale unchanged; "hongkong" selects
     * Locale.TAIWAN and "nederland" Dutch for Belgium. The change reaches only the given
     * Resources, through updateConfiguration.
     */
    public static void setAppLocale(Resources resources, String language) {
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (language.equals("english")) {
            config.locale = Locale.ENGLISH;
        } else if (language.equals("chinese")) {
            config.locale = Locale.CHINA;
        } else if (language.equals("hongkong")) {
            config.locale = Locale.TAIWAN;
        } else if (language.equals("nederland")) {
            config.locale = new Locale("nl", "BE");
        }
        // On API 24 and up the resulting locale list is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = config.getLocales();
            Log.i("TestData", localeList.toString());
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * True only when the device reports neither a permanent menu key nor a hardware back key.
     */
    public static boolean hasSoftNavigationKeys(Context context) {
        boolean hasMenuKey;
        boolean hasBackKey;
        hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Returns month (1-based), day, hour, minute and second, with hour and minute replaced by the
     * alarm time. When the alarm time is earlier than now, the day moves to tomorrow, for example
     * at 22:00 an alarm for 06:00 gets tomorrow's month and day.
     */
    public static byte[] buildTimeStamp(int hour, int minute) {
        // Each field reads a fresh Calendar; Calendar months start at 0, hence the + 1.
        byte[] timeStamp = new byte[]{(byte) (Calendar.getInstance().get(Calendar.MONTH) + 1),
                (byte) Calendar.getInstance().get(Calendar.DAY_OF_MONTH), (byte) Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                (byte) Calendar.getInstance().get(Calendar.MINUTE), (byte) Calendar.getInstance().get(Calendar.SECOND)
        };
        // Compares minutes since midnight; an alarm equal to the current minute stays on today.
        int curMinute = timeStamp[2] * 60 + timeStamp[3];
        int alarmMinute = hour * 60 + minute;
        if (alarmMinute < curMinute) {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            timeStamp[0] = (byte) (tomorrow.get(Calendar.MONTH) + 1);
            timeStamp[1] = (byte) tomorrow.get(Calendar.DAY_OF_MONTH);
        }
        // Seconds keep the current value; only hour and minute are replaced by the alarm time.
        timeStamp[2] = (byte) hour;
        timeStamp[3] = (byte) minute;
        return timeStamp;
    }public static void disableClickFor(final View view, int ms) {
        // Blocks clicks for ms milliseconds; the re-enable runs later on MeshManager.handler.
        view.setClickable(false);
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, ms);
    }

    /**
     * Reads the "account" entry of the "user" preferences, or an empty string when none is stored.
     */
    public static String getAccount() {
        SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
        String account = sp.getString("account", "");
        return account;
    }

    /**
     * Converts 24-hour time to 12-hour text: 0:05 gives "12:05 AM", 12:00 gives "12:00 PM", 13:30
     * gives "01:30 PM"; -1 in either field gives an empty string.
     */
    public static String formatTime(int hour, int minute) {
        if (hour == -1 || minute == -1) {
            return "";
        } else if (hour >= 0 && hour < 12) {
            return twoDigits(hour == 0 ? 12 : hour) + ":" + twoDigits(minute) + " AM";
        } else {
            return twoDigits(hour != 12 ? hour - 12 : 12) + ":" + twoDigits(minute) + " PM";
        }
    }

    /**
     * The list depends on the model's high byte: 0xa4, 0xa5 or 0xa6 (e.g. 0xa422) gets only alarm
     * and day/night, and any other model gets eight items. The third FunctionItem argument is an
     * id from 0 to 7, and the list order does not follow it.
     */
    public static List<FunctionItem> getSceneItems(int modelId) {
        List<FunctionItem> items = new ArrayList<>();

        if (modelId >> 8 == 0xa4 || modelId >> 8 == 0xa5 || modelId >> 8 == 0xa6) {
            FunctionItem day = new FunctionItem(TelinkApplication.getInstance().getString(R.string.dayAndNight), R.drawable.icon_scene_day_night, 6);
            items.add(new FunctionItem(TelinkApplication.getInstance().getString(R.string.alarm), R.drawable.icon_scene_timing, 7));
            items.add(day);
        } else {
            FunctionItem breath = new FunctionItem(TelinkApplication.getInstance().getString(R.string.breath_mode), R.drawable.icon_scene_breathe, 0);

            FunctionItem camera = new FunctionItem(TelinkApplication.getInstance().getString(R.string.camera_color), R.drawable.icon_secen_camera, 1);
            FunctionItem music = new FunctionItem(TelinkApplication.getInstance().getString(R.string.music), R.drawable.icon_scene_music, 2);
            FunctionItem shake = new FunctionItem(TelinkApplication.getInstance().getString(R.string.shake), R.drawable.icon_sence_shake, 3);
            FunctionItem applovlyColor = new FunctionItem(TelinkApplication.getInstance().getString(R.string.child_color), R.drawable.icon_interaction_baby_love_color, 4);
            FunctionItem hit = new FunctionItem(TelinkApplication.getInstance().getString(R.string.hit_eggs), R.drawable.icon_interaction_bounce, 5);
            FunctionItem day = new FunctionItem(TelinkApplication.getInstance().getString(R.string.dayAndNight), R.drawable.icon_scene_day_night, 6);
            FunctionItem alarm = new FunctionItem(TelinkApplication.getInstance().getString(R.string.alarm), R.drawable.icon_scene_timing, 7);


            items.add(breath);
            items.add(camera);
            items.add(music);
            items.add(shake);
            // Id 5 is added before id 4 here.
            items.add(hit);
            items.add(applovlyColor);
            items.add(alarm);
            items.add(day);
        }

        return items;
    }


    /**
     * Returns -1 when the entry is absent, which getAppLocale treats as the system default.
     */
    public static int getInt2(String key, String key1) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getInt(key1, -1);
    }

    /**
     * Out-of-range indexes, negative ones included, return 0 instead of throwing.
     */
    public static byte getTableByte(int index) {
        if (index < 0 || index >= table.length) {
            return 0;
        }
        return table[index];
    }

    /**
     * Looks up the platform dimen by name; 0 when that resource does not exist.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.widthPixels;
        return screenHeight;
    }

    /**
     * Maps the stored language position to a Locale: 1 English, 2 simplified Chinese, 3 Taiwan, 4
     * Dutch for Belgium; 0, the -1 returned when unset, and any other value use the system
     * default.
     */
    public static Locale getAppLocale() {

        int position = AppUtils.getInt2(IntentKeys.PREFS_NAME, IntentKeys.KEY_LANGUAGE);
        Locale locale;
        switch (position) {
            case 0:
                locale = Locale.getDefault();
                break;
            case 1:
                locale = Locale.ENGLISH;
                break;
            case 2:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                locale = Locale.TAIWAN;
                break;
            case 4:
                locale = new Locale("nl", "BE");
                break;
            default:
                locale = Locale.getDefault();
                break;
        }
        return locale;
    }


    /**
     * Returns the smallest key from 1 to 253 with no entry in map, or -1 when all are taken; with
     * keys 1 and 2 present it returns 3. The lock is on AppUtils.class and the key is not
     * reserved, so the caller must insert it.
     */
    public static synchronized int findFreeKey(SparseArray<DeviceInfo2> map) {
        int i = 0x1;
        for (; i < 0xFE; i++) {
            if (map.get(i & 0xFF) == null)
                break;
        }
        if (i >= 0xFE) {
            return -1;
        }
        return i;
    }


    /**
     * Splits the low 7 bits, least significant first: 5 gives [1,0,1,0,0,0,0]; higher bits are
     * dropped and negative values give all zeros.
     */
    public static int[] toBits(final int value) {
        final int[] bits = new int[7];
        if (value < 0) {
            return bits;
        }

        for (int i = 0; i < 7; i++) {
            // value is non-negative here, so % 2 yields only 0 or 1.
            bits[i] = (value >> i) % 2;
        }

        return bits;
    }

    /**
     * Inverse of toBits for any array length: [1,0,1] gives 1 + 4 = 5.
     */
    public static int fromBits(final int[] bits) {
        int value = 0;
        for (int i = 0; i < bits.length; i++) {
            value += bits[i] * (1 << i);
        }
        return value;
    }

    // true when the alarm is in another month or its time has already passed
    public static boolean isPending(AlarmBean alarmBean) {
        // Compared against the 1-based current month, so any other month returns true straight
        // away.
        if (alarmBean.month != Calendar.getInstance().get(Calendar.MONTH) + 1) {
            return true;
        }
        // Counts minutes from the start of the month: alarm on day 3 at 08:00 against now on day 3
        // at 09:00 gives -60, so true.
        int dif = (alarmBean.day * 24 * 60 + alarmBean.hour * 60 + alarmBean.minute)
                - (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) * 24 * 60 + Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                * 60 + Calendar.getInstance().get(Calendar.MINUTE));
        if (dif < 0) {
            return true;
        }
        return false;
    }

    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * False when the saved account or the current mesh name equals either of two fixed names;
     * needs MeshManager to have a current mesh.
     */
    public static boolean isSupportedBrand() {
        return !"MeshLamp".equals(getAccount()) && !"Fulife".equals(MeshManager.getInstance().getCurrentMesh().name);
    }

    /**
     * Uses the static context, not MeshManager.application.
     */
    public static String getString2(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Reverse of keyToCode; unknown codes fall back to the key for 0xA000, whereas keyToCode falls
     * back to 0xA008.
     */
    public static String codeToKey(int code) {

        String key;
        switch (code) {

            case 0xC000:
                key = "7uLr0vnf";
                break;
            case 0xC001:
                key = "OvLH07fU";
                break;
            case 0xc100:
                key = "pYQu292X";
                break;
            case 0xA000:
                key = "EyQGSwdx";
                break;
            case 0xA001:
                key = "n1TAKU5w";
                break;
            case 0xA002:
                key = "bFNwcPcp";
                break;
            case 0xA003:
                key = "AJm11jSA";
                break;
            case 0xA004:
                key = "V8K5WL0u";
                break;
            case 0xA005:
                key = "KALrul9E";
                break;
            case 0xA006:
                key = "luOgRBki";
                break;
            case 0xA007:
                key = "WpxLr9zT";
                break;
            case 0xA008:
                key = "aoJCeTvV";
                break;
            case 0xA009:
                key = "YAhBXijN";
                break;
            case 0xA00A:
                key = "PZHkBekC";
                break;
            case 0xA00B:
                key = "ZSAc7A7z";
                break;
            case 0xA00C:
                key = "qSFGMkGn";
                break;
            case 0xA00D:
                key = "CsnMINlG";
                break;
            case 0xA010:
                key = "YI2Qn8VB";
                break;
            case 0xA011:
                key = "nB7usj5d";
                break;
            case 0xA020:
                key = "QVl25iVM";
                break;
            case 0xA021:
                key = "T9OqQVDG";
                break;
            case 0xA022:
                key = "QkQM0fba";
                break;
            case 0xa422:
                key = "g8U9gh3q";
                break;
            case 0xa407:
                key = "scDU6Kiu";
                break;
            default:
                key = "EyQGSwdx";
                break;
        }

        return key;
    }


}
