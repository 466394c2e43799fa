package com.braralor.meshlamp.control;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braralor.meshlamp.Background;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.views.ColorPickView;
import com.telink.bluetooth.light.LightService;
import com.ws.mesh.asled.R;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import start.StartApp;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app with the lamp kinds the control screens need, and plays the user's part. */
final class Ui {
    /** Lamps beside StartApp's 1 (A1 RGBW warm), 2 (A2 RGBW cold), 3 (A3 RGB). */
    static final int CCT = 4, WARM = 5, RGBCCT = 6, SWITCH = 7;
    /**
     * Each controller is kept so back() can pause, resume or stop its screen later. start()
     * empties the map.
     */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    private static int mark;
    /** The screen shown last: the one v(), tap(), text(), pick() and slide() act on. */
    static FragmentActivity screen;

    static Activity start() {
        Background.settle(); // what an earlier test handed to the background is done
        // Clearing after settle() drops controllers of screens from an earlier test, so back()
        // cannot reach them.
        screens.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Activity main = StartApp.run("control");
        // Pairs of {address, type}.
        int[][] extra = {{CCT, 0xA4FF}, {WARM, 0xA5FF}, {RGBCCT, 0xA001}, {SWITCH, 0xA7FF}};
        // A lamp already present from an earlier start() in this process is left as it is, not
        // added twice.
        for (int[] l : extra) if (lamp(l[0]) == null) TelinkLightService.Instance().addLamp(l[0], l[1]);
        idle(1000);
        return main;
    }

    static LightService.Lamp lamp(int address) {
        return TelinkLightService.Instance().getLamp(address);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the screens' 80 ms throttles (wall clock) pass, then runs the posted work. */
    static void later() {
        // idle() moves only the looper clock. The throttles read the wall clock, so 90 ms of real
        // time is spent to get past the 80 ms window.
        LockSupport.parkNanos(90_000_000L);
        idle(100);
    }

    static View v(int id) {
        return screen.findViewById(id);
    }

    static void tap(int id) {
        tap(v(id));
    }

    static void tap(View v) {
        // Waiting first keeps a tap right after an earlier tap or slide from falling inside the
        // throttle window and being dropped.
        later();
        v.performClick();
        idle(50);
    }

    static void mark() {
        mark = TelinkLightService.Instance().getLog().size();
    }

    static void expect(String... commands) {
        Assert.assertEquals(Arrays.asList(commands), sent());
    }

    /** The commands the lamps received since the last mark() or sent(). */
    static List<String> sent() {
        List<String> out = new ArrayList<>();
        List<LightService.Command> log = TelinkLightService.Instance().getLog();
        // Only commands logged after mark are returned. A log shorter than mark makes subList
        // throw.
        for (LightService.Command c : log.subList(mark, log.size())) out.add(c.toString());
        // Advancing mark reports each command once, so consecutive sent() or expect() calls never
        // see the same command twice.
        mark = log.size();
        return out;
    }

    /** Long-presses the main screen's tile of that lamp and returns the screen it opens. */
    static FragmentActivity openTile(Activity main, int address) {
        // This finds the shown label "light-<address>" and takes the icon from the label's parent
        // row. It throws a NullPointerException when no such tile is shown.
        View icon = ((View) named(main.getWindow().getDecorView(), "light-" + address).getParent()).findViewById(R.id.iv_device_icon);
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // The press is held 50 ms past the long-press timeout, so the release counts as a long
        // press and not a tap.
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        return follow(main);
    }

    static TextView named(View v, String text) {
        // Hidden views never match. The search is depth-first and the first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = named(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Shows the screen the activity started last. */
    @SuppressWarnings("unchecked")
    static <T extends FragmentActivity> T follow(Activity from) {
        // The intent is consumed, so a second follow() gets the next start, or null when there is
        // none.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next);
            // setup() runs create, start and resume. The screen becomes the target of v(), tap()
            // and the other helpers.
            screens.put(screen = c.setup().get(), c);
            idle(300);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user comes back to that screen (resume), or leaves it (stop). */
    static void back(FragmentActivity s, boolean leave) {
        if (leave) {
            // Leaving does not change screen. A later back(s, false) makes s the shown screen
            // again.
            screens.get(s).pause().stop();
        } else {
            screens.get(screen = s).pause().resume();
        }
        idle(300);
    }

    /** The fragment the shown screen holds in that container. */
    static Fragment shown(int container) {
        return screen.getSupportFragmentManager().findFragmentById(container);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A drag on a slider to position p (0..1), then the release. */
    static void slide(int id, float p) {
        View bar = v(id);
        later();
        // y = 1 stays inside the bar. For a bar 500 px wide, p = 0.4 touches x = 200.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * p, 1);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * p, 1);
        idle(50);
    }

    /** A touch on a colour picker at hue (degrees) and saturation. */
    static void pick(double hue, double sat) {
        View picker = v(R.id.custom_view_color_picker_view);
        // The radius is half the shorter side, so sat 1 reaches the edge of the wheel's inscribed
        // circle.
        float r = Math.min(picker.getWidth(), picker.getHeight()) / 2f;
        later();
        // Only the press is sent. Angles run from the +x axis, and screen y grows downward. For a
        // 400×300 picker (r = 150), hue 0 at sat 0.5 presses (275, 150).
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f + (float) (Math.cos(Math.toRadians(hue)) * sat * r),
                picker.getHeight() / 2f + (float) (Math.sin(Math.toRadians(hue)) * sat * r));
        idle(50);
    }

    static float[] point() {
        return ((ColorPickView) v(R.id.custom_view_color_picker_view)).getPoint();
    }

    static String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }
}
