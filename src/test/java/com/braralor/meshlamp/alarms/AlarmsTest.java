/*
 * Runs the alarm features from a fresh start under Robolectric: weekly and one-shot lamp alarms, a
 * wall switch's alarms and delay timer, alarms for all devices at 0xFFFF, and a cloud account
 * whose alarms also go to TuyaCloud.kv. The Screens helpers open the lists and read results. log()
 * is the sent-command log, lamp(n).alarms holds a lamp's alarms by id and stored(n) is the locally
 * saved list. lastE5() gives the bytes compared after an alarm is switched off or deleted. edit
 * fills time, repeat and event and saves, and leave() runs after every test.
 */
package com.braralor.meshlamp.alarms;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braralor.meshlamp.Background;
import com.braralor.meshlamp.model.Mesh;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.ContentActivity;
import com.braralor.meshlamp.ui.activity.MoreActivity;
import com.braralor.meshlamp.ui.activity.SettingActivity;
import com.braralor.meshlamp.ui.activity.ThirdContentActivity;
import com.telink.bluetooth.light.LightService;
import com.tuya.smart.sdk.TuyaCloud;
import com.ws.mesh.asled.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import start.StartApp;
import unnamed.AlarmBean;
import unnamed.AnalyticsHelper;
import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.IntentKeys;
import unnamed.LampJsonUtils;
import unnamed.MeshManager;

import static com.braralor.meshlamp.alarms.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The alarm jobs from the program's start: lamps, a switch and its delay timer, all lamps, the cloud copy. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /** Fills the editor: time, a repeat option (or custom days), an event; saves. */
    static void edit(Activity edit, int hour, int minute, int repeat, int event, int... days) {
        // Custom days are ticked only when given, after the repeat option opens their choices; the
        // event is then ticked from its own list.
        setTime(edit, hour, minute);
        click(edit.findViewById(repeat));
        if (days.length > 0) tick(days);
        click(edit, R.id.chose_alarm_task);
        tick(event);
        click(edit, R.id.save_alarm);
    }

    @Test
    public void lampWeeklyAlarmFromTheStartReachesTheLampIsThereAfterARestartGoesOffAndOnAndIsDeleted() {
        Activity list = alarmsOf(tile(start(), 1, ContentActivity.class));
        Activity edit = add(list);
        // The log size before saving marks where the save's commands begin.
        int sent = log().size();
        edit(edit, 7, 30, R.id.choose_work_day, 1);
        assertTrue(edit.isFinishing());
        // The save's first command, opcode 0xE4, goes out at once; the alarm itself lands only
        // after the 300 ms idle.
        assertEquals(0xE4, log().get(sent).opcode);
        assertNull(lamp(1).alarms.get(1)); // the alarm follows the time sync 300 ms later
        idle(300);
        // Byte 1 is the alarm id; byte 2, 0x91, is 0x90 plus the event (0 off, 1 on) for a weekday
        // repeat, and mask 0x3E in byte 4 sets bits 1 to 5, Monday to Friday, bit 0 being Sunday;
        // hour 7 and minute 30 follow.
        byte[] alarm = {2, 1, (byte) 0x91, 0, 0x3E, 7, 30, 0, 0};
        assertArrayEquals(alarm, lamp(1).alarms.get(1));

        // After a new run from the start, the list still shows the alarm in 12-hour form.
        list = alarmsOf(tile(StartApp.run("later run"), 1, ContentActivity.class));
        assertEquals("07:30 AM", text(list, R.id.alarm_time_data));
        assertEquals("Mon Tue Wed Thu Fri ,  On", text(list, R.id.alarm_week_data));
        click(row(list, R.id.alarm_status));
        // Switching it off sends a disable for id 1, clears it on the lamp and keeps it stored as
        // disabled; switching on resends the full alarm after the sync delay.
        assertArrayEquals(new byte[]{1, 1, 0, 0, 0, 0, 0, 0}, lastE5());
        assertNull(lamp(1).alarms.get(1));
        assertFalse(stored(1).get(1).enabled);
        click(row(list, R.id.alarm_status));
        idle(300);
        assertArrayEquals(alarm, lamp(1).alarms.get(1));
        // Deleting sends only the id and removes the stored entry.
        click(row(list, R.id.delete_alarm));
        assertArrayEquals(new byte[]{1, 1}, lastE5());
        assertEquals(0, stored(1).size());
    }

    @Test
    public void lampOneShotSceneAlarmIsDatedTodayAndAnEditMakesItDaily() {
        start();
        // alarms(2) opens the alarm list of lamp 2.
        Activity list = alarms(2);
        edit(add(list), 23, 59, R.id.choose_never_repeat, 2); // the first scene
        idle(300);
        Calendar now = Calendar.getInstance();
        // A never-repeat alarm uses 0x82 with today's month and day in bytes 3 and 4, the month
        // one-based against Calendar's zero-based MONTH; the final 0xF1 comes with event 2, the
        // first scene.
        assertArrayEquals(new byte[]{2, 1, (byte) 0x82, (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), 23, 59, 0, (byte) 0xF1}, lamp(2).alarms.get(1));

        list = alarms(2);
        String scene = list.getResources().getStringArray(R.array.alarm_event_data)[2];
        assertEquals(list.getString(R.string.never_repeat) + ", " + scene, text(list, R.id.alarm_week_data));
        click(row(list, R.id.edit_alarm));
        // Editing opens the settings screen with the saved scene already shown.
        Activity edit = next(list, SettingActivity.class);
        assertEquals(scene, ((TextView) edit.findViewById(R.id.show_alarm_event_name)).getText().toString());
        setTime(edit, 6, 5);
        click(edit, R.id.choose_everyday);
        click(edit, R.id.save_alarm);
        idle(300);
        // Everyday turns byte 2 into 0x92 with mask 0x7F, all seven day bits, and keeps the scene
        // byte; the stored duration field holds that mask.
        assertArrayEquals(new byte[]{2, 1, (byte) 0x92, 0, 0x7F, 6, 5, 0, (byte) 0xF1}, lamp(2).alarms.get(1));
        assertEquals(0x7F, stored(2).get(1).duration);
    }

    /** The detail screen of a wall switch (type A7xx) at address 4, from the start. */
    static Activity switchPage() {
        // The light service is bound first; a switch of type 0xA701 is added at address 4 only if
        // absent, then set online in the default mesh.
        StartApp.bindLightService();
        if (lamp(4) == null) TelinkLightService.Instance().addLamp(4, 0xA701);
        lamp(4).meshName = LightService.DEFAULT_MESH;
        lamp(4).online = true;
        return tile(start(), 4, ThirdContentActivity.class);
    }

    @Test
    public void switchAlarmFromTheSwitchScreenReachesItShowsAfterReopeningGoesOffAndIsDeleted() {
        Activity page = switchPage();
        click(page, R.id.ll_timing);
        Activity list = next(page, MoreActivity.class);
        Activity edit = add(list);
        click(edit, R.id.chose_alarm_task);
        assertEquals(2, tick()); // a switch offers off and on only
        edit(edit, 18, 5, R.id.choose_everyday, 0);
        idle(300);
        // An everyday off alarm: 0x90 with mask 0x7F at 18:05, held under id 2.
        assertArrayEquals(new byte[]{2, 2, (byte) 0x90, 0, 0x7F, 18, 5, 0, 0}, lamp(4).alarms.get(2));

        click(page, R.id.ll_timing);
        list = next(page, MoreActivity.class);
        // Reopened from the switch page, the list shows the time in 12-hour form.
        assertEquals("06:05 PM", text(list, R.id.alarm_time_data));
        click(row(list, R.id.alarm_status));
        assertArrayEquals(new byte[]{1, 2, 0, 0, 0, 0, 0, 0}, lastE5());
        assertFalse(stored(4).get(2).enabled);
        click(row(list, R.id.delete_alarm));
        assertArrayEquals(new byte[]{1, 2}, lastE5());
        assertNull(stored(4).get(2));
    }

    /** Sets a delay with the picker at that position; returns when it ends. */
    static Calendar delay(Activity page, int position, int minutes) {
        click(page, R.id.ll_delay);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(R.id.np_delay)).setValue(position);
        // position picks a picker entry, not minutes; the tests pair position 2 with 10 minutes
        // and 6 with 120, and this end time is taken just before Done.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        click(popup.getContentView().findViewById(R.id.tv_done));
        return at;
    }

    @Test
    public void switchDelayReachesTheSwitchCountsDownAndATapOrAChangeElsewhereCancelsIt() throws InterruptedException {
        Activity page = switchPage();
        TextView state = page.findViewById(R.id.tv_switch);
        Calendar at = delay(page, 2, 10);
        byte[] sent = lamp(4).alarms.get(1);
        assertEquals(0x80, sent[2] & 0xFF); // the switch is on: it goes off then
        // Byte 3 is a one-based month and Calendar.MONTH zero-based, so both sides become month ×
        // 31 + day, e.g. 5 March is 2 × 31 + 5 = 67 from Calendar and (3 − 1) × 31 + 5 = 67 from
        // the bytes.
        assertEquals(at.get(Calendar.MONTH) * 31 + at.get(Calendar.DAY_OF_MONTH), (sent[3] - 1) * 31 + sent[4]);
        // Hour × 60 + minute must match within one, as the minute can roll over between the test's
        // clock read and the app's.
        assertEquals(at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE), sent[5] * 60 + sent[6], 1);
        assertNotNull(stored(4).get(1));
        idle(1000);
        String first = state.getText().toString();
        // A second in, under ten minutes remain, so the countdown text starts at 9 minutes.
        assertTrue(first, first.startsWith("开关将在9分"));
        Thread.sleep(1100); // the text follows the wall clock, the ticks the looper's
        idle(1000);
        assertNotEquals(first, state.getText().toString());

        click(page, R.id.img_main_switch);
        idle(300);
        // Tapping the switch cancels the delay: a disable for id 1, the alarm gone from the switch
        // and from storage, and after 2000 ms the label shows the plain off state.
        assertArrayEquals(new byte[]{1, 1, 0, 0, 0, 0, 0, 0}, lastE5());
        assertNull(lamp(4).alarms.get(1));
        assertNull(stored(4).get(1));
        idle(2000);
        assertEquals(page.getString(R.string.switch_is_off), state.getText().toString());

        delay(page, 6, 120);
        assertEquals(0x81, lamp(4).alarms.get(1)[2] & 0xFF); // off: it goes on then
        idle(1000);
        assertTrue(state.getText().toString().startsWith("开关将在1小时59分"));
        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xD0, 4, new byte[]{1}); // turned on elsewhere
        // The page sees the switch's new state and drops its pending delay, on the switch and in
        // storage.
        idle(1000);
        assertNull(lamp(4).alarms.get(1));
        assertNull(stored(4).get(1));
        assertEquals(page.getString(R.string.switch_is_on), state.getText().toString());
    }

    /** The alarms of "all devices" (0xFFFF), from the main screen. */
    static Activity groupAlarms(Activity main) {
        // The row labelled with all devices is found by its name and its group control tapped.
        click(inRow(main, R.id.tv_group_name, main.getString(R.string.all_device), R.id.group_ctrl));
        return alarmsOf(next(main, ContentActivity.class));
    }

    static SparseArray<AlarmBean> meshAlarms() {
        // Group alarms are kept as a string on the default mesh's row, parsed into a sparse array
        // by alarm id.
        return LampJsonUtils.parseLampAlarms(DatabaseHelper.getInstance().loadMeshes().get("Fulife").mAlarmStr);
    }

    @Test
    public void groupAlarmReachesEveryLampIsReadBackAtStartThenGoesOffAndIsDeleted() {
        Activity list = groupAlarms(start());
        Activity edit = add(list);
        click(edit, R.id.chose_alarm_task);
        // The all-devices editor offers 11 events, against the switch's 2.
        assertEquals(11, tick());
        int sent = log().size();
        edit(edit, 21, 0, R.id.choose_custom, 3, 0, 6); // Sunday and Saturday, the second scene
        // The save is addressed to 0xFFFF rather than to one lamp.
        assertEquals(0xFFFF, log().get(sent).address);
        assertEquals(0xE4, log().get(sent).opcode); // at once, the time sync first
        // Custom days 0 and 6 give mask 0x41 = 1 + 64, and the second scene gives 0xF2 in the last
        // byte; lamps 1 to 3 each hold it under id 5 without any idle.
        byte[] alarm = {2, 5, (byte) 0x92, 0, 0x41, 21, 0, 0, (byte) 0xF2};
        for (int address = 1; address <= 3; address++) assertArrayEquals(alarm, lamp(address).alarms.get(5));
        idle(500);
        assertTrue(edit.isFinishing());

        Activity main = StartApp.run("later run");
        AlarmBean read = MeshManager.getInstance().getAlarms().get(5);
        // After the restart, MeshManager reads alarm 5 back enabled, with the mask 0x41 in its
        // duration.
        assertEquals(0x41, read.duration);
        assertTrue(read.enabled);
        list = groupAlarms(main);
        assertEquals("09:00 PM", text(list, R.id.alarm_time_data));
        assertEquals(list.getString(R.string.all_device), text(list, R.id.group_name));
        click(row(list, R.id.alarm_status));
        assertArrayEquals(new byte[]{1, 5, 0, 0, 0, 0, 0, 0}, lastE5());
        // Switching off clears the alarm on the lamps, checked here on lamp 2.
        assertNull(lamp(2).alarms.get(5));
        assertFalse(meshAlarms().get(5).enabled);
        click(row(list, R.id.delete_alarm));
        assertArrayEquals(new byte[]{1, 5}, lastE5());
        assertEquals(0, meshAlarms().size());
    }

    /** A cloud account on its mesh "Home" (net id "net7"): changes go to the cloud key-value store first. */
    static void cloudAccount() {
        start();
        // Setting an account makes the cloud path apply; Home with net id net7 reuses the current
        // device table, and lamps 1 to 3 get device ids, from which store keys such as
        // net7.dev1.alarm are built.
        AnalyticsHelper.setAccount("ann@example.com");
        Mesh home = new Mesh();
        home.name = "Home";
        home.netId = "net7";
        home.deviceTable = MeshManager.getInstance().getCurrentMesh().deviceTable;
        DatabaseHelper.getInstance().insertNetwork("Home", "Home", "2846", "net7");
        MeshManager.meshes.put("Home", home);
        MeshManager.getInstance().setCurrentMesh(home);
        for (int address = 1; address <= 3; address++) MeshManager.devices.get(address).deviceId = "dev" + address;
        assertTrue(AppUtils.isSupportedBrand());
    }

    @After
    public void leave() {
        // Each test ends with leaveNoTrace so the next one starts from the same state.
        leaveNoTrace();
    }

    /** A cloud account's alarm list, once the cloud answered the list's read (sent from a background thread). */
    static Activity answered(int address, Object... more) {
        // The count before opening lets until() wait for a new neu_data line, so an answer logged
        // earlier does not count.
        int before = ShadowLog.getLogsForTag("neu_data").size(); // the list logs the answer
        Activity list = alarms(address, more);
        Background.until(() -> ShadowLog.getLogsForTag("neu_data").size() > before);
        return list;
    }

    static JSONObject kept(String key) {
        // Lamp records are read as JSON objects; the list-form copies in the last test are arrays
        // instead.
        return (JSONObject) TuyaCloud.kv.get(key);
    }

    @Test
    public void cloudLampAlarmChangesGoToTheStoreFirstAndItsReplyLeavesTheList() {
        cloudAccount();
        Activity list = answered(1);
        edit(add(list), 8, 15, R.id.choose_everyday, 1);
        idle(300);
        // Num counts the alarms kept for lamp 1.
        assertEquals("1", kept("net7.dev1.alarm").getString("Num"));
        assertArrayEquals(new byte[]{2, 1, (byte) 0x91, 0, 0x7F, 8, 15, 0, 0}, lamp(1).alarms.get(1));

        list = answered(1);
        boolean replied = false; // the read logs its reply
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("neu_data")) {
            // Any neu_data line containing Num 1 shows the read returned the saved record.
            replied |= item.msg.contains("\"Num\":\"1\"");
        }
        assertTrue(replied);
        assertEquals("08:15 AM", text(list, R.id.alarm_time_data));
        click(row(list, R.id.alarm_status));
        // Switching off updates the stored record: minute 15 kept, status now false.
        JSONObject alarm = kept("net7.dev1.alarm").getJSONArray("data").getJSONObject(0);
        assertEquals(15, alarm.getIntValue("Min"));
        assertFalse(alarm.getBooleanValue("status"));
        assertArrayEquals(new byte[]{1, 1, 0, 0, 0, 0, 0, 0}, lastE5());
        click(row(list, R.id.delete_alarm));
        // Deleting empties the stored data array as well as the local list.
        assertTrue(kept("net7.dev1.alarm").getJSONArray("data").isEmpty());
        assertArrayEquals(new byte[]{1, 1}, lastE5());
        assertEquals(0, stored(1).size());
    }

    @Test
    public void cloudSwitchAlarmIsSavedWhenItsScreenIsLeftBeforeTheStoreAnswers() {
        switchPage();
        cloudAccount();
        // The switch's list is opened with CONTROL_DEVICE set.
        Activity edit = add(alarms(4, IntentKeys.CONTROL_DEVICE, true));
        setTime(edit, 9, 0);
        click(edit.findViewById(R.id.choose_everyday));
        click(edit, R.id.chose_alarm_task);
        tick(0);
        // The screen is destroyed right after the save, before the store answers; the alarm must
        // still reach the switch and be saved locally.
        edit.findViewById(R.id.save_alarm).performClick();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(edit);
        idle(300);
        assertArrayEquals(new byte[]{2, 2, (byte) 0x90, 0, 0x7F, 9, 0, 0, 0}, lamp(4).alarms.get(2));
        assertEquals(9, stored(4).get(2).hour);
    }

    @Test
    public void cloudGroupAlarmGoesToTheStoreAndACopyInListFormReplacesTheListsOfGroupLampAndSwitch() {
        cloudAccount();
        Activity list = alarms(0xFFFF);
        Background.settle(); // nothing kept yet: the list logs no answer
        edit(add(list), 22, 30, R.id.choose_work_day, 0);
        // The group alarm goes under net7.alarm, a key with no device part.
        assertTrue(TuyaCloud.kv.get("net7.alarm").toString().contains("\"hour\":22"));
        assertArrayEquals(new byte[]{2, 5, (byte) 0x90, 0, 0x3E, 22, 30, 0, 0}, lamp(3).alarms.get(5));

        // A copy in list form with short keys: id 6, 20:00, mask 65 = 0x41.
        TuyaCloud.kv.put("net7.alarm", JSON.parseArray(
                "[{\"Id\":6,\"H\":20,\"Mi\":0,\"W\":65,\"S\":true,\"MD\":1,\"GD\":65535}]"));
        list = answered(0xFFFF);
        assertEquals("08:00 PM", text(list, R.id.alarm_time_data));
        assertEquals(65, MeshManager.getInstance().getAlarms().get(6).duration);
        TuyaCloud.kv.put("net7.dev3.alarm", JSON.parseArray(
                "[{\"id\":2,\"hour\":9,\"Min\":45,\"Dur\":62,\"status\":true,\"mode\":1}]"));
        // Lamp 3's key holds a list with long keys, and the list shows 09:45 from it.
        list = answered(3);
        assertEquals("09:45 AM", text(list, R.id.alarm_time_data));
        TuyaCloud.kv.put("net7.dev2.alarm", JSON.parseArray(
                "[{\"id\":3,\"hour\":10,\"Min\":5,\"Dur\":127,\"status\":true,\"mode\":0}]"));
        // Lamp 2, opened with CONTROL_DEVICE, takes alarm 3 from the store and saves it locally
        // with duration 127.
        list = answered(2, IntentKeys.CONTROL_DEVICE, true);
        assertEquals("10:05 AM", text(list, R.id.alarm_time_data));
        assertEquals(127, stored(2).get(3).duration);
    }
}
