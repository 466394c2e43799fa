/*
 * Exercises the network pages, lamp adding, gateway Wi-Fi set-up and firmware update of the app
 * under Robolectric. start() rebuilds the app for each test as a new process would and opens
 * MainActivity; pages are reached by clicking through the settings and building each started
 * activity with follow(). Tests check the current Mesh, the stored networks, each lamp's mesh
 * name, password and online state in TelinkLightService, and toasts. HOME records each original
 * lamp's address on the first run, and cleanUp uses it to put every lamp back into the default
 * mesh and delete all other networks, so tests do not depend on their order.
 */
package com.braralor.meshlamp.networks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralor.meshlamp.model.Mesh;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.DeviceOTAActivity;
import com.braralor.meshlamp.ui.activity.MainActivity;
import com.braralor.meshlamp.ui.activity.ScanDeviceActivity;
import com.braralor.meshlamp.ui.activity.ThirdContentActivity;
import com.braralor.meshlamp.ui.fragment.setting.ChoseNetworkFragment;
import com.braralor.zxing.activity.CaptureActivity;
import com.telink.bluetooth.light.LightService;
import com.ws.mesh.asled.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import com.tuya.smart.sdk.TuyaCloud;

import java.util.concurrent.TimeUnit;

import start.StartApp;
import unnamed.AnalyticsHelper;
import unnamed.DatabaseHelper;
import unnamed.MeshManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** networks (list, switch, create, delete, share and join by QR), adding lamps, gateway Wi-Fi, OTA. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NetworksTest {
    /**
     * Filled once per process, on the first start(), with the lamps present then. Lamps added
     * later are absent from it, so cleanUp takes them offline into mesh "gone".
     */
    private static final java.util.Map<LightService.Lamp, Integer> HOME = new java.util.HashMap<>(); // lamp -> first address
    /**
     * The MainActivity launched by start(), used as the entry to the settings.
     */
    private MainActivity main;

    @Before
    public void start() {
        // The camera permission is granted as well, for the QR scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA");
        MeshManager.instance = null;
        MeshManager.activities.clear();
        // The device cache is cleared along with the singleton and the activity list.
        MeshManager.devices.clear(); // a new process
        // The service is bound before HOME is filled, since HOME lists the lamps of
        // TelinkLightService.Instance().
        StartApp.bindLightService();
        if (HOME.isEmpty()) for (LightService.Lamp l : TelinkLightService.Instance().getLamps()) HOME.put(l, l.address);
        TelinkLightService.Instance().idleMode(true);
        main = (MainActivity) StartApp.run("networks");
        idle();
    }

    @Test
    public void theNetworkPageListsTheMeshesWithTheCurrentOneMarkedAndSwitches() throws Exception {
        ChoseNetworkFragment page = networks();
        // create() makes "Home" current and saves its name as the network name.
        Mesh home = create(page, "Home");
        assertEquals(home.name, AnalyticsHelper.getSavedNetworkName());
        assertSame(home, MeshManager.getInstance().getCurrentMesh());
        // Lamp 9 gets Home's name and password and goes online, so the app can log in to the new
        // mesh.
        LightService.Lamp lamp = TelinkLightService.Instance().addLamp(9, 0xA1FF); // a lamp of the new mesh
        lamp.meshName = home.name;
        lamp.password = home.password;
        TelinkLightService.Instance().setOnline(9, true);
        idle();
        assertTrue(TelinkLightService.Instance().isLogin());

        RecyclerView list = page.getView().findViewById(R.id.network_list);
        // Row 0 is the default network under its localized name, and the current row shows the
        // selected drawable.
        assertEquals(page.getString(R.string.defalut_home), name(list, 0));
        assertEquals("Home", name(list, 1));
        assertEquals(R.drawable.device_set_group_selected, icon(list, 1));
        // Choosing row 0 makes Fulife current, swaps the selected and normal icons, and logs in
        // again through a Fulife lamp.
        list.getChildAt(0).findViewById(R.id.chose_current_network).performClick();
        idle();
        assertEquals("Fulife", MeshManager.getInstance().getCurrentMesh().name);
        assertEquals(R.drawable.device_set_group_selected, icon(list, 0));
        assertEquals(R.drawable.device_setting_group_normal, icon(list, 1));
        assertTrue(TelinkLightService.Instance().isLogin()); // through a Fulife lamp again
        assertEquals("Fulife", TelinkLightService.Instance().getLamp(1).meshName);
    }

    @Test
    public void aNewNameIsCheckedBeforeANetworkIsMade() throws Exception {
        ChoseNetworkFragment page = networks();
        create(page, "Garden");
        int meshes = MeshManager.meshes.size();
        // Each name is refused with the toast at the same index: the default mesh's name, a blank,
        // a name with '?', an 11-character name, and a name already taken.
        String[] names = {"Fulife", " ", "a?b", "eleven char", "Garden"};
        int[] refusals = {R.string.cant_create_network, R.string.name_can_not_null, R.string.cant_include,
                R.string.name_too_long, R.string.network_is_exist};
        for (int i = 0; i < names.length; i++) {
            Dialog dialog = newNameDialog(page);
            ((EditText) dialog.findViewById(R.id.new_network_name)).setText(names[i]);
            dialog.findViewById(R.id.add_new_network_ok).performClick();
            // The name serves as the failure message, so it shows which case failed.
            assertEquals(names[i], page.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
            // A refused dialog stays open; it is dismissed here before the next attempt.
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        // No attempt may add a mesh.
        assertEquals(meshes, MeshManager.meshes.size());
    }

    @Test
    public void aNetworkThatIsNeitherCurrentNorTheDefaultIsDeleted() throws Exception {
        ChoseNetworkFragment page = networks();
        Mesh old = create(page, "Old");
        create(page, "Next");
        RecyclerView list = page.getView().findViewById(R.id.network_list);
        // Row 2 holds "Next", which became current when it was created; deleting it is refused
        // with a toast.
        list.getChildAt(2).findViewById(R.id.delete_network).performClick(); // the current one
        assertEquals(page.getString(R.string.delete_current_network_reminder), ShadowToast.getTextOfLatestToast());
        // After switching to the default network, row 1 ("Old") is deleted.
        list.getChildAt(0).findViewById(R.id.chose_current_network).performClick();
        idle();
        list.getChildAt(1).findViewById(R.id.delete_network).performClick();
        // A fresh layout pass lets the list redraw; within 100 ms, row 1 must already show "Next".
        list.requestLayout(); // the list lays out again within the second
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Next", name(list, 1));
        // After two more seconds the database no longer holds Old, and the list has two rows with
        // the default first.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(DatabaseHelper.getInstance().loadMeshes().containsKey(old.name));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.defalut_home), name(list, 0));
    }

    @Test
    public void aSharedQrCodeHandedToTheScannerJoinsThatNetwork() throws Exception {
        ChoseNetworkFragment page = networks();
        Mesh shared = create(page, "Shared");
        RecyclerView list = page.getView().findViewById(R.id.network_list);
        // Sharing row 1 opens a popup that holds the QR bitmap.
        list.getChildAt(1).findViewById(R.id.share).performClick();
        Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((ImageView) popup().findViewById(R.id.qr_code_img))
                .getDrawable()).getBitmap();
        assertNotNull(qr);
        // The shared network is removed from the database, from MeshManager's map and from the
        // page's list, so the join starts with it unknown. The default is then made current again.
        DatabaseHelper.getInstance().deleteNetwork(shared.name); // the other phone does not know it
        MeshManager.meshes.remove(shared.name);
        page.mMeshes.remove(shared);
        list.getChildAt(0).findViewById(R.id.chose_current_network).performClick();
        idle();

        page.getView().findViewById(R.id.add_new_network).performClick();
        popup().findViewById(R.id.scan_qr_code_add_network).performClick();
        // The scan option starts CaptureActivity for a result.
        Intent scan = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The camera preview size is set to the bitmap's size, so the frame from nv21 matches the
        // dimensions the scanner reads.
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(qr.getWidth(), qr.getHeight());
        camera.setParameters(p);
        // One frame holding the QR code must finish the scanner with RESULT_OK.
        capture.onPreviewFrame(nv21(qr), camera);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The scanner's result intent is handed back to the page's activity as the reply to the
        // scan request.
        shadowOf(page.getActivity()).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        idle();
        Mesh joined = MeshManager.getInstance().getCurrentMesh();
        // The latest toast is the failure message; the joined mesh must carry the shared name and
        // password.
        assertEquals(ShadowToast.getTextOfLatestToast(), shared.name, joined.name);
        assertEquals(shared.password, joined.password);
    }

    @Test
    public void addedLampsMoveIntoTheCurrentMeshAndShowOnTheMainScreen() throws Exception {
        ChoseNetworkFragment page = networks();
        Mesh home = create(page, "Lamps");
        RecyclerView list = page.getView().findViewById(R.id.network_list);
        // add_device on row 1 opens ScanDeviceActivity for that network.
        list.getChildAt(1).findViewById(R.id.add_device).performClick();
        Activity scan = follow(page.getActivity());
        assertTrue(scan instanceof ScanDeviceActivity);
        // Twenty seconds of scanning; by the end the search animation is hidden.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(View.GONE, scan.findViewById(R.id.searching_anim).getVisibility()); // the last scan found none
        // Lamps 1 to 3 must be moved into the new mesh with its password, stored, and counted on
        // screen as ": 3".
        for (int a = 1; a <= 3; a++) {
            LightService.Lamp lamp = TelinkLightService.Instance().getLamp(a);
            assertEquals(lamp.toString(), home.name, lamp.meshName);
            assertEquals(home.password, lamp.password);
        }
        assertEquals(3, MeshManager.getDeviceStore().queryDevices().size());
        assertTrue(((TextView) scan.findViewById(R.id.add_device_success_num)).getText().toString().endsWith(": 3"));
        scan.finish(); // back to the main screen, which connects again
        android.app.Instrumentation android = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming MainActivity through the instrumentation runs its resume path
        // again.
        android.callActivityOnPause(main);
        android.callActivityOnResume(main);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(TelinkLightService.Instance().isLogin());
        RecyclerView lamps = ((RecyclerView) main.findViewById(R.id.show_data)).getChildAt(1)
                .findViewById(R.id.specific_data_recyclerView);
        // The device section then shows all three lamps.
        assertEquals(3, lamps.getChildCount());
    }

    @Test
    public void aLampsFirmwareIsUpdatedFromTheOtaListToTheEnd() throws Exception {
        // With lamps 1 and 3 offline, lamp 2 is the only lamp that can be found.
        TelinkLightService.Instance().setOnline(1, false); // the lamp to update is the only one in range
        TelinkLightService.Instance().setOnline(3, false);
        idle();
        DeviceOTAActivity ota = ota(2);
        // The lamp's firmware string "1.36" reaches the update page as the float 1.36f.
        assertEquals(1.36f, ota.getIntent().getFloatExtra("firmware", 0), 0);
        ota.findViewById(R.id.startOta).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        com.braralor.meshlamp.views.RoundProgressBar ring = ota.findViewById(R.id.device_ota_progress);
        // After three seconds the ring is full and shows the success text, the button reads Done,
        // and the status shows the firmware label followed by 1.36.
        assertEquals(100, ring.getProgress());
        assertEquals(ota.getString(R.string.success), ring.getText());
        Button done = ota.findViewById(R.id.startOta);
        assertEquals(ota.getString(R.string.Done), done.getText().toString());
        assertEquals(ota.getString(R.string.device_firmware) + ":1.36", text(ota, R.id.device_ota_status));
        // The lamp must have received as many bytes as the raw firmware resource holds, measured
        // by available() on a fresh stream.
        assertEquals(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.light_8266_135).available(),
                TelinkLightService.Instance().getLamp(2).otaBytes);
        // Done closes the page.
        done.performClick();
        assertTrue(ota.isFinishing());
    }

    @Test
    public void anOtaThatFindsNoLampGivesUpAfterThreeRescansAndRetriesOnATap() throws Exception {
        // "abcd" is not a number, so the intent carries 0.
        TelinkLightService.Instance().getLamp(3).firmware = "abcd"; // not a number: sent as version 0
        DeviceOTAActivity ota = ota(3);
        assertEquals(0f, ota.getIntent().getFloatExtra("firmware", -1), 0);
        TelinkLightService.Instance().setOnline(3, false);
        ota.findViewById(R.id.startOta).performClick();
        // 61 seconds covers one scan plus three rescans of 15 s each, which is 60 s, with one
        // second to spare.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // four scans of 15 s
        Button start = ota.findViewById(R.id.startOta);
        // After giving up, the button offers a retry, the status says no lamp was found, and the
        // ring shows failure.
        assertEquals(ota.getString(R.string.try_again), start.getText().toString());
        assertEquals(ota.getString(R.string.find_not_device), text(ota, R.id.device_ota_status));
        assertEquals(ota.getString(R.string.fail), ((com.braralor.meshlamp.views.RoundProgressBar)
                ota.findViewById(R.id.device_ota_progress)).getText());
        // With lamp 3 back online, a tap on the same button restarts the update, which finishes
        // within five seconds.
        TelinkLightService.Instance().setOnline(3, true);
        start.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(ota.getString(R.string.Done), start.getText().toString());
    }

    @Test
    public void theGatewayPageProvisionsWifiThroughTheCloud() throws Exception {
        // The cloud mesh Home3 is tied to the app by setting the current mesh's netId to it.
        TuyaCloud.reset();
        TuyaCloud.Mesh cloud = new TuyaCloud.Mesh();
        cloud.meshId = cloud.name = "Home3";
        TuyaCloud.meshes.put("Home3", cloud);
        MeshManager.getInstance().getCurrentMesh().netId = "Home3";
        // Lamp 5, of type 0xC100, is the gateway lamp the page works on.
        TelinkLightService.Instance().addLamp(5, 0xC100); // the gateway lamp
        idle();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // WifiInfo reports SSIDs wrapped in double quotes, so the name is set in that form.
        shadowOf(wifi).setSSID("\"MyWifi\"");
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(manager).setConnectionInfo(wifi);
        main.findViewById(R.id.enter_setting).performClick();
        Activity settings = follow(main);
        // Under the local account the entry only shows login_reminder and starts no activity.
        settings.findViewById(R.id.enter_gateway_setting).performClick(); // the local account: as the gateway tile
        idle();
        assertEquals(settings.getString(R.string.login_reminder), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        AnalyticsHelper.setAccount("me@example.com");
        settings.findViewById(R.id.enter_gateway_setting).performClick();
        Activity page = follow(settings);
        // Once signed in, the entry opens the gateway page for lamp 5.
        assertEquals(5, page.getIntent().getIntExtra("mCurrMeshAddress", 0));
        ((EditText) page.findViewById(R.id.current_network_password)).setText("secret");
        // Six seconds of configuring; success must add one cloud sub-device and one gateway entry
        // to the current mesh.
        page.findViewById(R.id.begin_config).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(page.getString(R.string.success), ((Button) page.findViewById(R.id.begin_config)).getText().toString());
        assertEquals(1, cloud.subDevs.size());
        assertEquals(1, MeshManager.getInstance().getCurrentMesh().gatewayData.size());

        // a firmware reply that is no number and has no V: Wi-Fi pairing, left within the second after success
        TelinkLightService.Instance().getLamp(5).firmware = "abcd";
        // A second pass with firmware "abcd" must add a second gateway entry within 3.5 s.
        settings.findViewById(R.id.enter_gateway_setting).performClick();
        page = follow(settings);
        page.findViewById(R.id.begin_config).performClick();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(2, MeshManager.getInstance().getCurrentMesh().gatewayData.size());
        // The page is destroyed and the looper runs two more seconds before netId, the account and
        // the cloud are reset, so later tests start without them.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MeshManager.getInstance().getCurrentMesh().netId = null;
        AnalyticsHelper.setAccount("MeshLamp");
        TuyaCloud.reset();
    }

    @Test
    public void aScannedTextMustBeAShareOfAShortUnknownNetwork() throws Exception {
        ChoseNetworkFragment page = networks();
        // Each text is rejected with the toast at the same index: empty, no password, an
        // 11-character name, and the default mesh's name.
        String[] texts = {"", "{\"meshNetName\":\"x\"}", "{\"meshNetName\":\"elevenbytes\",\"meshNetPassword\":\"1\"}",
                "{\"meshNetName\":\"Fulife\",\"meshNetPassword\":\"1\"}"};
        // The long-name case is compared against a fixed string instead of a string resource.
        String[] refusals = {page.getString(R.string.qr_code_isError), page.getString(R.string.qr_code_isError), "名称过长",
                page.getString(R.string.network_is_exist)};
        for (int i = 0; i < texts.length; i++) {
            page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("res_text", texts[i]));
            assertEquals(texts[i], refusals[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the texts adds a network, so only the default mesh remains.
        assertEquals(1, MeshManager.meshes.size());
        // The page's own QR code is read back with zxing from its luminance plane and parsed as
        // JSON. The JSON must hold the name and the expected password under meshNetName and
        // meshNetPassword.
        Bitmap qr = page.getQrCodeImg("Kitchen");
        String text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.PlanarYUVLuminanceSource(nv21(qr),
                        qr.getWidth(), qr.getHeight(), 0, 0, qr.getWidth(), qr.getHeight(), false)))).getText();
        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(text);
        assertEquals("Kitchen", json.getString("meshNetName"));
        assertEquals("912846", json.getString("meshNetPassword"));
    }

    /** Only the default mesh stays, with its lamps; the next start enters it. */
    @After
    public void cleanUp() {
        // Every stored network except Fulife is deleted.
        for (String name : DatabaseHelper.getInstance().loadMeshes().keySet()) {
            if (!"Fulife".equals(name)) DatabaseHelper.getInstance().deleteNetwork(name);
        }
        for (LightService.Lamp l : TelinkLightService.Instance().getLamps()) {
            // Lamps in HOME return to the default mesh, online at their first address; any other
            // lamp stays offline in mesh "gone". Every lamp gets the default password and firmware
            // "1.36", the value the OTA test expects.
            l.meshName = HOME.containsKey(l) ? LightService.DEFAULT_MESH : "gone";
            l.password = LightService.DEFAULT_PASSWORD;
            l.online = HOME.containsKey(l);
            if (l.online) l.address = HOME.get(l);
            l.firmware = "1.36";
        }
        // The saved network name and the account's recent mesh both point at Fulife, so the next
        // start() enters it.
        AnalyticsHelper.saveNetworkName("Fulife");
        MeshManager.getAccountStore().updateRecentlyMesh("Fulife", "MeshLamp");
    }

    // ---- helpers ----

    private static void idle() {
        // Two seconds per idle, twice the span of MainScreenTest's helper.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** MainActivity's settings button, then the network entry. */
    private ChoseNetworkFragment networks() throws Exception {
        main.findViewById(R.id.enter_setting).performClick();
        Activity settings = follow(main);
        settings.findViewById(R.id.enter_network).performClick();
        FragmentActivity host = (FragmentActivity) follow(settings);
        // The network page is the first fragment of a ThirdContentActivity.
        assertTrue(host instanceof ThirdContentActivity);
        return (ChoseNetworkFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    private static Dialog newNameDialog(ChoseNetworkFragment page) {
        // The add button opens a popup; its local option opens the name dialog, which is then
        // fetched as the latest dialog.
        page.getView().findViewById(R.id.add_new_network).performClick();
        popup().findViewById(R.id.local_add_new_network).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Creates a network by name through the page's dialog; returns it (now current). */
    static Mesh create(ChoseNetworkFragment page, String name) {
        Dialog dialog = newNameDialog(page);
        ((EditText) dialog.findViewById(R.id.new_network_name)).setText(name);
        dialog.findViewById(R.id.add_new_network_ok).performClick();
        idle();
        Mesh mesh = MeshManager.getInstance().getCurrentMesh();
        // showName must equal the typed name, which also checks that the new mesh became current.
        assertEquals(name, mesh.showName);
        return mesh;
    }

    /** The settings' firmware entry, then a tap on the lamp's row of the OTA list. */
    private DeviceOTAActivity ota(int address) throws Exception {
        main.findViewById(R.id.enter_setting).performClick();
        Activity settings = follow(main);
        settings.findViewById(R.id.show_firmware_title).performClick();
        Activity host = follow(settings);
        RecyclerView list = host.findViewById(R.id.device_recyclerView);
        View row = null;
        // The loop keeps the last row named "light-" plus the address. With no such row, row stays
        // null and the next statement throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (("light-" + address).equals(((TextView) r.findViewById(R.id.tv_device_name)).getText().toString())) row = r;
        }
        // The list's firmware column must show the lamp's firmware string.
        assertEquals(TelinkLightService.Instance().getLamp(address).firmware, ((TextView) row.findViewById(R.id.firmware_version))
                .getText().toString());
        long now = android.os.SystemClock.uptimeMillis();
        // The touch lands ten pixels inside the row, in the list's coordinates, and goes to the
        // list with 50 ms between down and up, so the list rather than the row handles the tap.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return (DeviceOTAActivity) follow(host);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static View popup() {
        // Content view of the application's most recent popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.network_name)).getText().toString();
    }

    static int icon(RecyclerView list, int row) {
        ImageView v = list.getChildAt(row).findViewById(R.id.chose_current_network);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static Activity follow(Activity from) throws Exception {
        // Works like MainScreenTest's follow, but with the two-second idle; it fails when nothing
        // was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return screen;
    }

    /** A camera frame of the bitmap: its luminance plane, then a grey chroma plane. */
    static byte[] nv21(Bitmap b) {
        // For example, a 100×100 bitmap gives 15,000 bytes: 10,000 of luminance, then 5,000 of
        // chroma left at 128.
        int w = b.getWidth(), h = b.getHeight();
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            // The low byte of each ARGB pixel, its blue channel, is used as luminance; this holds
            // for black-and-white QR images, whose channels are equal.
            for (int x = 0; x < w; x++) frame[y * w + x] = (byte) (b.getPixel(x, y) & 0xFF);
        }
        return frame;
    }
}
