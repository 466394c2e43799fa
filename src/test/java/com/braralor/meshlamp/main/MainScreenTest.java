/*
 * Drives the app's main screen under Robolectric against TelinkLightService, which keeps a log of
 * mesh commands and lamp states the tests set and read, and against TuyaCloud's in-memory meshes
 * and groups. Each test calls start() or startCloud() to reset lamps and launch MainActivity. It
 * then acts through clicks and touches, and checks lamp states, the command log through sent(),
 * the group store and the views. The static mark limits sent() to commands logged since the latest
 * start. The static added records lamps that cleanUp moves out of the default mesh after each
 * test. Rows are found by their shown text in the main list's two sections, and started intents
 * are followed by building the target activity; the acting helpers idle the main looper so posted
 * work lands before each assert.
 */
package com.braralor.meshlamp.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralor.meshlamp.model.Mesh;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.ContentActivity;
import com.braralor.meshlamp.ui.activity.LoginActivity;
import com.braralor.meshlamp.ui.activity.MainActivity;
import com.braralor.meshlamp.ui.activity.SettingActivity;
import com.braralor.meshlamp.ui.activity.ThirdContentActivity;
import com.braralor.meshlamp.ui.fragment.setting.AboutUsFragment;
import com.braralor.meshlamp.ui.fragment.setting.ChoseNetworkFragment;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.LightService;
import com.telink.bluetooth.light.NotificationInfo;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaCloud;
import com.ws.mesh.asled.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import start.StartApp;
import unnamed.AnalyticsHelper;
import unnamed.DatabaseHelper;
import unnamed.GroupInfo;
import unnamed.LightStatusMessage;
import unnamed.MeshManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MeshManager.devices;
import static unnamed.MeshManager.groups;

/** the main screen's device list and tiles, the group section, groups and members; their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainScreenTest {
    /**
     * Set by start() to the log's size; sent() skips entries before it, so commands from earlier
     * tests never match. When TelinkLightService.Instance() is null in start(), it keeps its
     * previous value.
     */
    private static int mark; // the log's length at the start
    /**
     * Lamps made by addLamp(). cleanUp takes each one offline and renames its mesh, so start(),
     * which resets only default-mesh lamps, leaves them alone afterwards.
     */
    private static final List<LightService.Lamp> added = new ArrayList<>();

    @Test
    public void autoConnectListsTheMeshLampsAndFollowsWhatTheMeshReports() {
        // start() leaves the default mesh's lamps online and on, so login happens during the idle
        // it ends with.
        MainActivity main = start();
        TelinkLightService mesh = TelinkLightService.Instance();
        assertTrue(mesh.isLogin());
        // Exactly one E4 command to 0xFFFF since mark; 0xFFFF is the address the all-devices
        // switch below uses to reach every lamp.
        assertEquals(1, sent(0xE4, 0xFFFF).size());
        assertEquals(0xA2FF, devices.get(2).type);

        // A D2 with parameter 40 reaches lamp 2 without going through the app; the cache must take
        // brightness 40 from what the mesh then reports.
        mesh.sendCommandNoResponse((byte) 0xD2, 2, new byte[]{40}); // dimmed from elsewhere
        mesh.setOnline(3, false);
        // The new lamp must be queried with one EA command and keep its reported type, and the
        // unknown 0xA010 type still gets the scene-light "on" icon.
        int a = addLamp(0xA010); // a scene light of unknown type joins
        assertEquals(40, devices.get(2).brightness);
        assertNull(tile(main, "light-3"));
        assertEquals(ConnectionStatus.OFFLINE, devices.get(3).status);
        assertEquals(1, sent(0xEA, a).size());
        assertEquals(0xA010, devices.get(a).type);
        assertEquals(R.drawable.icon_device_scene_light_on, icon(tile(main, "light-" + a)));

        // Taking every lamp offline empties the device section. Bringing them back must log in
        // again with no further call from the test, and lamp 3's tile returns.
        for (LightService.Lamp l : mesh.getLamps()) mesh.setOnline(l.address, false); // the mesh is lost
        idle();
        assertEquals(0, section(main, 1).getChildCount());
        for (LightService.Lamp l : mesh.getLamps()) mesh.setOnline(l.address, true);
        idle();
        assertTrue(mesh.isLogin());
        assertNotNull(tile(main, "light-3"));
    }

    @Test
    public void aCloudAccountListsTheCloudMeshLampsAndTheyFollowTaps() {
        // startCloud() keeps the Telink service idle and logged out, so every state checked here
        // comes from TuyaCloud.
        MainActivity main = startCloud();
        TuyaCloud.SubDev desk = TuyaCloud.meshes.get("Home3").subDevs.values().iterator().next();
        assertFalse(TelinkLightService.Instance().isLogin());
        // Home3 has three sub-devices but only two tiles show; the gateway entry is not among
        // them.
        assertEquals(2, section(main, 1).getChildCount());
        assertEquals(60, devices.get(0x11).brightness);
        assertEquals(ConnectionStatus.OFF, devices.get(0x12).status);

        // Each tap flips data point "1" of the cloud device and the cached status: on to off, then
        // off to on.
        touch(tile(main, "desk"), false);
        assertEquals(false, desk.dps.get("1"));
        assertEquals(ConnectionStatus.OFF, devices.get(0x11).status);
        touch(tile(main, "desk"), false);
        assertEquals(true, desk.dps.get("1"));
        // Only key "3" is reported, yet the expected state is ON with brightness 40: a brightness
        // report alone must mark the lamp on.
        main.mIMeshDevListener.onDpUpdate("11", "{\"3\":40}"); // a report of the brightness alone
        assertEquals(Arrays.asList(ConnectionStatus.ON, 40), Arrays.asList(devices.get(0x11).status, devices.get(0x11).brightness));
        // The cloud going offline reaches the device cache after an idle, as status OFFLINE.
        TuyaCloud.setOnline(desk.devId, false);
        idle();
        assertEquals(ConnectionStatus.OFFLINE, devices.get(0x11).status);
    }

    @Test
    public void aTileTapTogglesItsLampAndALongPressOpensItsPage() {
        MainActivity main = start();
        // A plain tap (hold false) toggles lamp 1 off, and the tile switches to the unknown-type
        // "off" drawable.
        touch(tile(main, "light-1"), false);
        assertFalse(lamp(1).on);
        assertEquals(R.drawable.icon_device_unknow_light_off, icon(tile(main, "light-1")));
        touch(tile(main, "light-1"), false);
        assertTrue(lamp(1).on);

        // A held touch, with a second between down and up, opens ContentActivity and passes the
        // lamp's address as mCurrMeshAddress.
        touch(tile(main, "light-2"), true);
        Intent page = next(main);
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("mCurrMeshAddress", 0));
        // Socket 0xA801 and switch 0xA701 open ThirdContentActivity instead.
        for (int type : new int[]{0xA801, 0xA701}) { // a socket, a switch
            int a = addLamp(type);
            touch(tile(main, "light-" + a), true);
            page = next(main);
            assertEquals(ThirdContentActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(a, page.getIntExtra("mCurrMeshAddress", 0));
            // The getBooleanExtra default is the opposite of the expected value, so a missing
            // extra fails. For 0xA801 the extra must be present and false; for 0xA701 it must be
            // present and true.
            assertEquals(type == 0xA701, page.getBooleanExtra("is_switch", type != 0xA701));
        }
    }

    @Test
    public void deletingALampFromItsPageDropsItFromTheMeshAndTheList() throws Exception {
        MainActivity main = start();
        // A long press opens lamp 3's page. Its info icon opens the info page, and that page's
        // delete button asks for confirmation in a dialog.
        touch(tile(main, "light-3"), true);
        Activity page = follow(main);
        click(page, R.id.iv_device_info_change);
        Activity info = follow(page);
        click(info, R.id.delete_device);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete_device).performClick();
        // Three seconds let the delayed work after confirmation run before the checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // One E3 to address 3 is expected. Lamp 3 must then be gone from the device cache, the
        // device store and the list, and both pages must be closing.
        assertEquals(1, sent(0xE3, 3).size());
        assertNull(devices.get(3));
        assertNull(MeshManager.getDeviceStore().queryDevices().get(3));
        assertTrue(page.isFinishing() && info.isFinishing());
        assertNull(tile(main, "light-3"));
    }

    @Test
    public void theGroupSectionSwitchesAllLampsAndOpensAndFoldsGroups() {
        MainActivity main = start();
        // Row 0 of the group section is the all-devices row.
        View all = section(main, 0).getChildAt(0);
        click(all, R.id.group_switch_off);
        // Switching all off must send exactly one D0 to 0xFFFF with parameters 00 00 00, and must
        // turn all three lamps off.
        assertEquals(Arrays.asList("D0 -> FFFF [00 00 00]"), sent(0xD0, 0xFFFF));
        assertFalse(lamp(1).on || lamp(2).on || lamp(3).on);
        click(all, R.id.group_switch_on);
        assertTrue(lamp(1).on && lamp(2).on && lamp(3).on);

        // Tapping a new group's info area unfolds its extra controls, and its control button opens
        // ContentActivity with the group's address.
        GroupInfo g = addGroup(main);
        click(groupRow(main, g.name), R.id.ll_group_info);
        assertEquals(View.VISIBLE, groupRow(main, g.name).findViewById(R.id.group_more_content).getVisibility());
        click(groupRow(main, g.name), R.id.group_ctrl);
        Intent page = next(main);
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(g.meshAddress, page.getIntExtra("mCurrMeshAddress", 0));

        // iv_more_room toggles: the first tap leaves only the all-devices row, and the second
        // shows the groups again.
        click(main, R.id.iv_more_room); // folds the section to "all devices"
        assertEquals(1, section(main, 0).getChildCount());
        click(main, R.id.iv_more_room);
        assertNotNull(groupRow(main, g.name));
    }

    @Test
    public void aGroupMadeWithTwoLampsSwitchesBothAndDeletingItFreesThem() throws Exception {
        MainActivity main = start();
        GroupInfo g = addGroup(main);
        int a = g.meshAddress;
        // manage() unfolds the group's row and opens the manager. Its add icon leads to the edit
        // page, with one grid of current members and one of lamps not yet added.
        Activity manager = manage(main, g);
        click(manager, R.id.iv_manager_add_icon);
        Activity edit = follow(manager);
        RecyclerView members = edit.findViewById(R.id.rl_edit_current_device);
        RecyclerView others = edit.findViewById(R.id.rl_edit_device_not_added);

        // One tap on a non-member only flashes it, with a D0 to lamp 3 and empty parameters, and
        // shows its mark.
        click(row(others, R.id.tv_device_edit_name, "light-3"), R.id.llayout_item); // a first tap flashes and marks
        assertEquals(Arrays.asList("D0 -> 0003 []"), sent(0xD0, 3));
        assertEquals(View.VISIBLE, row(others, R.id.tv_device_edit_name, "light-3").findViewById(R.id.llayout_mark)
                .getVisibility());
        // After three seconds the mark hides by itself and no D7 has gone to lamp 3, so a single
        // tap changes no membership.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the mark goes, nothing changes
        assertEquals(View.GONE, row(others, R.id.tv_device_edit_name, "light-3").findViewById(R.id.llayout_mark)
                .getVisibility());
        assertTrue(sent(0xD7, 3).isEmpty());
        // Traced net effect: add 1, 2 and 3; remove 3 and 2; add 2 again. The members end as 1 and
        // 2.
        for (String name : new String[]{"light-1", "light-2", "light-3"}) twoTaps(others, name);
        for (String name : new String[]{"light-3", "light-2"}) twoTaps(members, name);
        twoTaps(others, "light-2");
        // The first D7 to lamp 1 carries 01 and then the group address, low byte first; for group
        // 0x8012 it reads "D7 -> 0001 [01 12 80]".
        assertEquals(String.format("D7 -> 0001 [01 %02X %02X]", a & 0xFF, a >> 8), sent(0xD7, 1).get(0));
        assertTrue(lamp(1).groups.contains(a) && lamp(2).groups.contains(a) && lamp(3).groups.isEmpty());
        // The stored group maps each member address to itself.
        assertEquals("{1=1, 2=2}", stored(a).deviceAddresses.toString());
        click(edit, R.id.tv_done);
        click(manager, R.id.ll_back_view);

        // Lamp 3 is outside the group, so its state from before must survive both group switches.
        boolean third = lamp(3).on;
        click(groupRow(main, g.name), R.id.group_switch_off);
        assertFalse(lamp(1).on || lamp(2).on);
        assertEquals(third, lamp(3).on);
        click(groupRow(main, g.name), R.id.group_switch_on);
        assertTrue(lamp(1).on && lamp(2).on);

        // Deleting the group must clear it from both lamps, from the store and from the section.
        click(groupRow(main, g.name), R.id.group_delete);
        assertTrue(lamp(1).groups.isEmpty() && lamp(2).groups.isEmpty());
        assertNull(stored(a));
        assertNull(groupRow(main, g.name));
    }

    @Test
    public void theGroupManagerRenamesSetsTheIconAndBindsKeys() throws Exception {
        MainActivity main = start();
        GroupInfo g = addGroup(main);
        int a = g.meshAddress;
        Activity manager = manage(main, g);
        click(manager, R.id.llayout_group_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edt_change_group_name_input);
        // The first four names are refused, each with the toast at the same index: the all-devices
        // reminder, an empty name, a too-long name, and "light-1", which a lamp already uses. The
        // fifth is accepted, closes the dialog and is stored.
        String[] names = {"所有灯", "", "a name of 17 bytes", "light-1", "Hall " + a};
        int[] refusals = {R.string.all_device_name_reminder, R.string.name_can_not_null, R.string.name_too_long,
                R.string.name_exist};
        for (int i = 0; i < names.length; i++) {
            input.setText(names[i]);
            click(dialog.getWindow().getDecorView(), R.id.btn_confirm);
            if (i < refusals.length) assertEquals(manager.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(dialog.isShowing());
        assertEquals("Hall " + a, stored(a).name);

        click(manager, R.id.llayout_icon_choose);
        dialog = ShadowDialog.getLatestDialog();
        ((RecyclerView) dialog.findViewById(R.id.rl_choose_group_item)).getChildAt(2).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(2, stored(a).iconIndex);

        click(manager, R.id.llayout_bind_key);
        dialog = ShadowDialog.getLatestDialog();
        // iv_key1 toggles key 0x8001 in keyList. The first tap adds it and the manager shows "k1";
        // the second tap removes it.
        dialog.findViewById(R.id.iv_key1).performClick();
        assertEquals(Arrays.asList(0x8001), stored(a).keyList);
        assertEquals("k1", ((TextView) manager.findViewById(R.id.tv_manager_bind_num)).getText());
        dialog.findViewById(R.id.iv_key1).performClick();
        assertTrue(stored(a).keyList.isEmpty());
        // Each toggle sends a D7 to the group address: 01 to bind or 00 to unbind, then the key
        // low byte first, so 01 80 for 0x8001.
        assertEquals(Arrays.asList(String.format("D7 -> %04X [01 01 80]", a), String.format("D7 -> %04X [00 01 80]", a)),
                sent(0xD7, a));
    }

    @Test
    public void aCloudGroupIsMadeFilledAndDismissedInTheCloud() throws Exception {
        MainActivity main = startCloud();
        GroupInfo g = addGroup(main);
        // The cloud group is looked up by the new group's groupId, so adding a group under a cloud
        // account must create it in TuyaCloud.
        TuyaCloud.Group cloud = TuyaCloud.groups.get(g.groupId);
        Activity manager = manage(main, g);
        click(manager, R.id.iv_manager_add_icon);
        Activity edit = follow(manager);
        // Two taps add desk. Its cloud deviceId joins the group's devIds, and the stored map gets
        // 17=17, since 17 is 0x11.
        twoTaps((RecyclerView) edit.findViewById(R.id.rl_edit_device_not_added), "desk");
        assertEquals(Arrays.asList(devices.get(0x11).deviceId), cloud.devIds);
        assertEquals("{17=17}", stored(g.meshAddress).deviceAddresses.toString());
        click(edit, R.id.tv_done);
        click(manager, R.id.ll_back_view);
        // Deleting the row must remove the cloud group and the stored group as well.
        click(groupRow(main, g.name), R.id.group_delete);
        assertTrue(TuyaCloud.groups.isEmpty());
        assertNull(stored(g.meshAddress));
    }

    @Test
    public void newGroupsTakeTheFirstFreeAddressUpTo0x80D8() {
        MainActivity main = start();
        // With groups only at 0x8011 and 0x8013, the first free address is 0x8012, and the default
        // name is expected to end in 2.
        groups.clear();
        groups.put(0x8011, new GroupInfo());
        groups.put(0x8013, new GroupInfo());
        GroupInfo g = addGroup(main);
        assertEquals(0x8012, g.meshAddress);
        assertEquals(main.getString(R.string.single_group) + 2, g.name);
        // Filling every address from 0x8011 to 0x80D8 gives 0xD8 − 0x11 + 1 = 200 groups. The next
        // add is refused with a toast and creates nothing, so addGroup returns null.
        for (int a = 0x8011; a <= 0x80D8; a++) if (groups.get(a) == null) groups.put(a, g);
        assertNull(addGroup(main));
        assertEquals("sorry, your groups number too much!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(200, groups.size());
    }

    @Test
    public void theSettingsButtonOpensTheSettingsAndTheirPages() throws Exception {
        MainActivity main = start();
        click(main, R.id.enter_setting);
        FragmentActivity settings = (FragmentActivity) follow(main);
        assertTrue(settings instanceof SettingActivity);
        // Under the local account, account info opens LoginActivity rather than an account page.
        click(settings, R.id.account_info); // the local account signs in first
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        click(settings, R.id.enter_network);
        // The network and about entries each open a host activity whose first fragment is the
        // chosen page.
        assertTrue(page((FragmentActivity) follow(settings)) instanceof ChoseNetworkFragment);
        click(settings, R.id.about_us);
        assertTrue(page((FragmentActivity) follow(settings)) instanceof AboutUsFragment);
    }

    @Test
    public void statusRecordsAreParsed() {
        NotificationInfo info = new NotificationInfo();
        // Records are four bytes, starting with address, status and brightness. [1,1,50,0] gives
        // "1 ON 50". [0,1,9,0] is skipped because its address is 0. [2,1,0,0] gives "2 OFF 0": a
        // nonzero status with brightness 0 reads as off. [3,0,0,0] gives "3 OFFLINE 0". The
        // trailing [4,1] is too short and is dropped.
        info.params = new byte[]{1, 1, 50, 0, 0, 1, 9, 0, 2, 1, 0, 0, 3, 0, 0, 0, 4, 1};
        List<String> items = new ArrayList<>(); // address 0 is padding, a cut record is dropped
        for (LightStatusMessage.OnlineStatusItem i : new LightStatusMessage().parse(info)) {
            items.add(i.meshAddress + " " + i.connectionStatus + " " + i.brightness);
        }
        assertEquals(Arrays.asList("1 ON 50", "2 OFF 0", "3 OFFLINE 0"), items);
        // Null params must give an empty list rather than an exception.
        info.params = null;
        assertTrue(new LightStatusMessage().parse(info).isEmpty());
    }

    /** The default mesh's lamps online, on, in no group; then a new process starts and connects. */
    static MainActivity start() {
        // Both location permissions are granted before launch, so the app sees them as already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        TelinkLightService service = TelinkLightService.Instance();
        // Instance() is null until the service exists; in that case the lamp reset and mark are
        // skipped.
        if (service != null) {
            service.idleMode(true);
            for (LightService.Lamp l : service.getLamps()) {
                // Lamps of any other mesh, such as those cleanUp renamed, keep their state.
                if (!l.meshName.equals(LightService.DEFAULT_MESH)) continue;
                l.online = l.on = true;
                l.brightness = 100;
                l.groups.clear();
            }
            mark = service.getLog().size();
        }
        // Dropping the MeshManager singleton and its tracked activities makes the next launch
        // rebuild them, as a new process would.
        MeshManager.instance = null;
        MeshManager.activities.clear();
        MainActivity main = (MainActivity) StartApp.run("main");
        idle();
        return main;
    }

    /** Signed in to the cloud and switched to its mesh "Home3" (lamps 0x11 "desk" on 60 %, 0x12 "shelf" off, a gateway). */
    static MainActivity startCloud() {
        // start() runs first for its resets and mark; its MainActivity is discarded.
        start();
        TuyaCloud.reset();
        TuyaCloud.Mesh home = new TuyaCloud.Mesh();
        home.meshId = home.name = "Home3";
        TuyaCloud.meshes.put("Home3", home);
        TuyaCloud.addSubDevice("Home3", 0x11, "desk", "EyQGSwdx", true, 60);
        TuyaCloud.addSubDevice("Home3", 0x12, "shelf", "EyQGSwdx", false, 0);
        // addSubDevice returns the key of the new entry in subDevs, which is used here to flag the
        // third entry as the gateway.
        home.subDevs.get(TuyaCloud.addSubDevice("Home3", 0x13, "gateway", "EyQGSwdx", true, 0)).gateway = true;
        AnalyticsHelper.setAccount("me@example.com");
        // The cloud mesh is also stored as a local network, so loadMeshes() yields a Mesh with its
        // own device and group tables.
        DatabaseHelper.getInstance().insertNetwork("Home3", "Home3", "pw", "Home3");
        Mesh current = DatabaseHelper.getInstance().loadMeshes().get("Home3");
        MeshManager.getInstance().setCurrentMesh(current);
        // Both stores are switched to Home3's tables before prepare() runs.
        MeshManager.getDeviceStore().setTableName(current.deviceTable);
        MeshManager.getGroupStore().setTableName(current.groupTable);
        MeshManager.getInstance().prepare();
        MeshManager.currentMesh = TuyaBlueMesh.newBlueMeshInstance("Home3");
        TelinkLightService.Instance().idleMode(true);
        // MainActivity is built directly rather than through StartApp.run, and three seconds of
        // looper time let the cloud data arrive.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return main;
    }

    /** Leaves no trace for other tests. */
    @After
    public void cleanUp() {
        for (LightService.Lamp l : added) {
            l.online = false;
            l.meshName = "gone";
        }
        added.clear();
        // The cloud state and the Home3 network are removed. The group store is then pointed back
        // at the default mesh's table and emptied there, so no test starts with groups.
        TuyaCloud.reset();
        DatabaseHelper.getInstance().deleteNetwork("Home3");
        MeshManager.getGroupStore().setTableName(DatabaseHelper.getInstance().getGroupTable(LightService.DEFAULT_MESH));
        SparseArray<GroupInfo> all = MeshManager.getGroupStore().queryGroups();
        // Groups are removed by their address key, passed as a string.
        for (int i = 0; i < all.size(); i++) MeshManager.getGroupStore().removeGroup("" + all.keyAt(i));
    }

    /** Adds a lamp of that type at a free address; returns the address. */
    static int addLamp(int type) {
        // Addresses from 0x20 up are probed until getLamp returns null, so the first call gets
        // 0x20 and the next 0x21.
        int a = 0x20;
        while (lamp(a) != null) a++;
        added.add(TelinkLightService.Instance().addLamp(a, type));
        idle();
        return a;
    }

    static LightService.Lamp lamp(int address) {
        return TelinkLightService.Instance().getLamp(address);
    }

    /** Commands sent since the start, as "OP -> ADDR [params]". */
    static List<String> sent(int opcode, int address) {
        List<String> list = new ArrayList<>();
        List<LightService.Command> log = TelinkLightService.Instance().getLog();
        // Only entries after mark count; each is formatted by Command.toString, the form the
        // asserts compare with.
        for (LightService.Command c : log.subList(mark, log.size())) {
            if (c.opcode == opcode && c.address == address) list.add(c.toString());
        }
        return list;
    }

    static GroupInfo stored(int address) {
        // Returns null when the store has no group at that address, which the deletion checks rely
        // on.
        return MeshManager.getGroupStore().queryGroups().get(address);
    }

    static int icon(View image) {
        // Returns the resource ID the drawable was made from, so tests compare it with R.drawable
        // constants.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static void idle() {
        // One second of main-looper time runs the posted and delayed tasks that fall due within
        // it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The inner list of the main list's row 0 (groups) or 1 (devices). */
    static RecyclerView section(Activity main, int row) {
        // getChildAt sees only laid-out rows; the class's tall-screen qualifier leaves room for
        // both sections.
        return ((RecyclerView) main.findViewById(R.id.show_data)).getChildAt(row).findViewById(R.id.specific_data_recyclerView);
    }

    /** The row of a list whose text view textId shows name, or null. */
    static View row(RecyclerView list, int textId, String name) {
        // Returns the first matching child; only rows currently laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(textId)).getText().toString())) return row;
        }
        return null;
    }

    static View tile(Activity main, String name) {
        View row = row(section(main, 1), R.id.tv_device_name, name);
        // Returns the device row's icon, the view the tests touch, or null when no tile shows that
        // name.
        return row == null ? null : row.findViewById(R.id.iv_device_icon);
    }

    static View groupRow(Activity main, String name) {
        return row(section(main, 0), R.id.tv_group_name, name);
    }

    /** Taps "add group" on the main screen; returns the group made, or null. */
    static GroupInfo addGroup(Activity main) {
        // A clone of the group map taken before the click lets the loop find the one new key. When
        // the click made none, for example with all 200 addresses taken, null is returned.
        SparseArray<GroupInfo> before = groups.clone();
        click(main, R.id.main_item_add_group);
        for (int i = 0; i < groups.size(); i++) if (before.get(groups.keyAt(i)) == null) return groups.valueAt(i);
        return null;
    }

    /** Touches a view: a tap, or a press held for a second. */
    static void touch(View v, boolean hold) {
        long now = SystemClock.uptimeMillis();
        // Both events share the down time. With hold, a second of idle passes before ACTION_UP,
        // and the up event's time records it.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (hold) idle();
        v.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    static void click(View view, int id) {
        // Idles after the click so its effects are visible to the next assert.
        view.findViewById(id).performClick();
        idle();
    }

    static void click(Activity screen, int id) {
        // Searches the whole window's view tree from its decor view.
        click(screen.getWindow().getDecorView(), id);
    }

    static Fragment page(FragmentActivity host) {
        return host.getSupportFragmentManager().getFragments().get(0);
    }

    static Intent next(Activity from) {
        // Each call consumes one started intent, so a second call returns the next one.
        return shadowOf(from).getNextStartedActivity();
    }

    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = next(from);
        // Builds and sets up an activity of the intent's class with that same intent, since
        // started activities are only recorded. Fails when nothing was started.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return screen;
    }

    static Activity manage(Activity main, GroupInfo g) throws ClassNotFoundException {
        // The manage button lies in the row's extra content, so the row is unfolded first.
        click(groupRow(main, g.name), R.id.ll_group_info);
        click(groupRow(main, g.name), R.id.group_manage);
        return follow(main);
    }

    /** Taps an item of the member grids twice, as a change wants. */
    static void twoTaps(RecyclerView grid, String name) {
        // The row is looked up again before the second tap rather than reused.
        click(row(grid, R.id.tv_device_edit_name, name), R.id.llayout_item);
        click(row(grid, R.id.tv_device_edit_name, name), R.id.llayout_item);
    }
}
