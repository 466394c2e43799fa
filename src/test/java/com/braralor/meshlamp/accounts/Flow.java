package com.braralor.meshlamp.accounts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braralor.meshlamp.service.TelinkLightService;
import com.telink.bluetooth.light.LightService;
import com.tuya.smart.sdk.TuyaCloud;
import com.ws.mesh.asled.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import start.StartApp;
import unnamed.MeshManager;
import unnamed.MeshSessionManager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Moves through the app's screens as a user would: taps, typing, following the started screens. */
final class Flow {
    /**
     * The screens built by open(), kept so next() can destroy the ones that finished. start()
     * empties it.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private Flow() {
    }

    /** A first run from the launcher; returns the main screen. */
    static Activity start() {
        // Granted up front so the start runs with location access already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // as a new process: an empty cloud, no screens, the light service idle, this test's database
        TuyaCloud.reset();
        // These static lists outlive a test, so they are emptied as a new process would find them.
        MeshManager.activities.clear();
        screens.clear();
        TelinkLightService lamps = TelinkLightService.Instance();
        // Instance() can be null before the service is bound. In that case the lamp setup is
        // skipped.
        if (lamps != null) { // the start runner's three lamps, in range on the default mesh
            lamps.idleMode(true);
            for (int a = 1; a <= 3; a++) {
                // An existing lamp is reused, so repeated starts never add it twice. New lamps get
                // type 0xA0FF + (a << 8): 0xA1FF, 0xA2FF and 0xA3FF.
                LightService.Lamp lamp = lamps.getLamp(a) != null ? lamps.getLamp(a) : lamps.addLamp(a, 0xA0FF + (a << 8));
                lamp.meshName = LightService.DEFAULT_MESH;
                lamp.password = LightService.DEFAULT_PASSWORD;
                lamps.setOnline(a, true);
            }
        }
        try {
            // Nulling the private static instance by reflection means no session from an earlier
            // run is left behind.
            Field session = MeshSessionManager.class.getDeclaredField("instance");
            session.setAccessible(true);
            session.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return StartApp.run("start");
    }

    /** The settings' account row, once the main screen's delayed start-up work has run. */
    static Activity account(Activity main) {
        idle(2500);
        return tap(tap(main, R.id.enter_setting), R.id.account_info);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Clicks the view, runs what that posted, and opens the screen it started (else null). */
    static Activity tap(Activity on, int id) {
        click(on, id);
        return next(on);
    }

    static void click(Activity on, int id) {
        click(on.getWindow().getDecorView(), id);
    }

    static void click(View on, int id) {
        on.findViewById(id).performClick();
        // Runs at once whatever the click posted to the main looper.
        idle(0);
    }

    /** Follows the screen the given one started; screens that finished meanwhile are destroyed first. */
    static Activity next(Activity from) {
        // This takes the intent off the queue, so each started screen is followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component names no screen to build, so it is not followed.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        for (ActivityController<? extends Activity> screen : screens) {
            // The isDestroyed check keeps a screen from being destroyed twice across calls.
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        return open(intent);
    }

    /**
     * Consumes the intent like next() does, so a later next(from) will not see it.
     */
    static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            // setup() takes the screen through create, start and resume before it is returned.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity((Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName()), intent).setup();
            screens.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void type(Activity on, int id, String text) {
        type(on.findViewById(id), text);
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    static String text(Activity on, int id) {
        return text(on.getWindow().getDecorView(), id);
    }

    static String text(View on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static String toast() {
        // Gives the latest toast shown in the test, which may be one from an earlier step.
        return ShadowToast.getTextOfLatestToast();
    }
}
