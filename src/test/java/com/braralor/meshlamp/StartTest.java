package com.braralor.meshlamp;

import android.database.DatabaseUtils;

import com.braralor.meshlamp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StartApp;
import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.MeshManager;
import unnamed.MeshSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: a first run and a later run, from LauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        StartApp.run("first run");
        long users = rows("user_info");
        int meshes = DatabaseHelper.getInstance().loadMeshes().size();
        assertTrue(StartApp.run("later run") instanceof MainActivity);
        assertEquals(users, rows("user_info"));
        assertEquals(meshes, DatabaseHelper.getInstance().loadMeshes().size());
        assertEquals("Fulife", MeshManager.getInstance().getCurrentMesh().name);
    }

    private static long rows(String table) {
        return DatabaseUtils.queryNumEntries(MeshSessionManager.getInstance().getDatabase(), table);
    }
}
