/*
 * Starts the app through StartApp.run under Robolectric and checks what a start leaves behind: the
 * current account, the stored user, the current mesh and the saved meshes, after one start and
 * after a second. StartApp.run returns the screen reached, so each start test first checks that it
 * is MainActivity. A third test drives LauncherActivity by hand to see how it treats a denied
 * location request.
 */
package com.braralor.meshlamp;

import android.database.DatabaseUtils;

import com.braralor.meshlamp.ui.activity.LauncherActivity;
import com.braralor.meshlamp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import start.StartApp;
import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.MeshManager;
import unnamed.MeshSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: a first run and a later run, from LauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before each test; the denial test overrides it by denying the same two permissions.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    @Test
    public void firstRunCreatesTheLocalAccountAndTheDefaultMeshThenOpensTheMainScreen() {
        assertTrue(StartApp.run("first run") instanceof MainActivity);
        assertEquals("MeshLamp", AppUtils.getAccount());
        assertNotNull(MeshManager.getAccountStore().queryUser("MeshLamp"));
        assertEquals("Fulife", MeshManager.getInstance().getCurrentMesh().name);
        assertTrue(DatabaseHelper.getInstance().loadMeshes().containsKey("Fulife"));
    }

    @Test
    public void laterRunReusesTheSavedAccountAndCreatesNothingTwice() {
        // A second run in the same test must not add user_info rows or meshes; the counts after
        // the first run are the baseline.
        StartApp.run("first run");
        long users = rows("user_info");
        int meshes = DatabaseHelper.getInstance().loadMeshes().size();
        assertTrue(StartApp.run("later run") instanceof MainActivity);
        assertEquals(users, rows("user_info"));
        assertEquals(meshes, DatabaseHelper.getInstance().loadMeshes().size());
        assertEquals("Fulife", MeshManager.getInstance().getCurrentMesh().name);
    }

    @Test
    public void deniedLocationIsNotAskedForAgainWhenTheLauncherResumes() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).create();
        StartApp.bindLightService();
        launcher.start().resume();
        // Runs one second of main looper work so the launcher can make its permission request.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher.get()).getLastRequestedPermission();
        assertNotNull(asked);
        // -1 for each permission is PackageManager.PERMISSION_DENIED, so both are reported as
        // denied.
        launcher.get().onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{-1, -1});
        launcher.pause().resume(); // the system's permission dialog has closed
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // assertSame on the request object: a new request would have replaced it, so the same
        // object means resuming asked nothing again.
        assertSame(asked, shadowOf(launcher.get()).getLastRequestedPermission());
    }

    /**
     * Row count of one table in the session manager's database.
     */
    private static long rows(String table) {
        return DatabaseUtils.queryNumEntries(MeshSessionManager.getInstance().getDatabase(), table);
    }
}
