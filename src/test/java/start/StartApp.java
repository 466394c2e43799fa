package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.LauncherActivity;
import com.telink.bluetooth.light.LightService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DeviceInfo2;
import unnamed.MeshManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher as Android would, once as a first run and once as a later run, and prints each
 * screen reached and the lamps the lamp stand-in holds. It plays Android's part only: lamps in range, the location
 * permission granted, the light service created when the app binds it, the clock moved on, started screens shown.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The second run starts in the same application, so it sees what the first run left
        // behind, including the light service and its lamps.
        run("first run");
        run("later run");
    }

    /** Starts LauncherActivity and follows the started screens; returns the last screen reached. */
    public static Activity run(String label) {
        System.out.println("== " + label);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).create();
        // Robolectric does not create a bound service itself, so it is built here, after create()
        // and before the screen starts.
        bindLightService();
        launcher.start().resume().visible();
        Activity screen = launcher.get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // Five one-second rounds, so a screen started more than about five seconds after launch is
        // not followed.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(screen).getNextStartedActivity(); // system screens, e.g. "enable Bluetooth"
            }
            if (next == null) {
                continue;
            }
            // At most one started screen is followed per round, and later rounds watch the new
            // screen.
            screen = show(next);
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        // Delivers events still queued on the main looper before the lists are printed.
        ShadowLooper.idleMainLooper();
        System.out.println("devices shown:");
        for (int i = 0; i < MeshManager.devices.size(); i++) {
            DeviceInfo2 device = MeshManager.devices.valueAt(i);
            System.out.println("  " + device.meshAddress + " " + device.name + " type " + Integer.toHexString(device.type)
                    + " " + device.status + " " + device.brightness + "%");
        }
        System.out.println("lamps the stand-in holds:");
        for (LightService.Lamp lamp : TelinkLightService.Instance().getLamps()) {
            System.out.println("  " + lamp);
        }
        return screen;
    }

    /** Creates the light service the app asked to bind, with three lamps in range, as Android would. */
    public static void bindLightService() {
        // Built only when none exists, so the later run reuses the service and lamps as the first
        // run left them.
        if (TelinkLightService.Instance() == null) {
            Robolectric.buildService(TelinkLightService.class).create();
            TelinkLightService.Instance().addLamp(1, 0xA1FF);
            TelinkLightService.Instance().addLamp(2, 0xA2FF);
            TelinkLightService.Instance().addLamp(3, 0xA3FF);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the screen through create, start, resume and visible, with its intent.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
