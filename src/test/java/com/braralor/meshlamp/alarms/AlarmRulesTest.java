/*
 * Checks the alarm rules: which one-shot alarms count as pending, the date AppUtils.buildTimeStamp
 * stamps, that short alarm JSON keeps month, group and enabled state, which alarm ids each kind of
 * address may use, and what the alarm editor refuses before it sends anything. Screens supplies
 * the start, opening screens, clicks and the light service log.
 */
package com.braralor.meshlamp.alarms;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.ListView;

import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.SettingActivity;
import com.ws.mesh.asled.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import unnamed.AlarmBean;
import unnamed.AppUtils;
import unnamed.IntentKeys;
import unnamed.LampJsonUtils;
import unnamed.MeshManager;

import static com.braralor.meshlamp.alarms.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {

    @After
    public void leave() {
        leaveNoTrace();
    }

    /**
     * An enabled, dated alarm for the given day at hour:minute; Calendar months start at 0, so
     * January is stored as 1.
     */
    static AlarmBean oneShot(int id, int hour, int minute, Calendar day) {
        AlarmBean a = new AlarmBean();
        a.id = id;
        a.hour = hour;
        a.minute = minute;
        a.month = day.get(Calendar.MONTH) + 1;
        a.day = day.get(Calendar.DAY_OF_MONTH);
        a.enabled = true;
        return a;
    }

    static byte[] date(Calendar c) {
        return new byte[]{(byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH)};
    }

    @Test
    public void oneShotAlarmsAreDatedTomorrowOnceTheTimeIsPastLapseAfterItAndTheMeshKeepsTheirDate() {
        Calendar now = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        // True at any time except exactly 00:00: at 00:00 the sum is 0, at 00:01 or 01:00 it is 1.
        boolean dawnPassed = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) > 0;
        if (dawnPassed) next.add(Calendar.DAY_OF_MONTH, 1);
        // The first two bytes of the stamp for 00:00 are month and day, which give tomorrow's date
        // once 00:00 has passed today.
        assertArrayEquals(date(next), Arrays.copyOf(AppUtils.buildTimeStamp(0, 0), 2));
        AlarmBean tonight = oneShot(1, 23, 59, now);
        AlarmBean nextMonth = oneShot(3, 12, 0, now);
        // Calendar's month plus 2 gives next month in the 1-based numbering: in May, MONTH is 4,
        // so 4 % 12 + 2 = 6, June.
        nextMonth.month = now.get(Calendar.MONTH) % 12 + 2;
        nextMonth.groupId = 0x8011;
        assertFalse(AppUtils.isPending(tonight));
        // An alarm at 00:00 today counts as pending exactly when 00:00 has passed.
        assertEquals(dawnPassed, AppUtils.isPending(oneShot(2, 0, 0, now)));
        assertTrue(AppUtils.isPending(nextMonth));

        SparseArray<AlarmBean> set = new SparseArray<>();
        set.put(3, nextMonth);
        // Round trip: the one alarm goes through the short JSON array form and is parsed back
        // under its id, 3.
        SparseArray<AlarmBean> back = LampJsonUtils.parseLampAlarms(LampJsonUtils.alarmsToShortJsonArray(set).toString());
        assertEquals(nextMonth.month, back.get(3).month);
        assertEquals(0x8011, back.get(3).groupId);
        assertTrue(back.get(3).enabled);
    }

    /** Fills the ids from..to, opens the list: a full list refuses; with one id free, the editor gets it. */
    static void ids(SparseArray<AlarmBean> alarms, int from, int to, int free, int address, Object... more) {
        // Every id in the range gets an enabled 09:00 alarm for today, so the list is full.
        for (int id = from; id <= to; id++) alarms.put(id, oneShot(id, 9, 0, Calendar.getInstance()));
        Activity screen = alarms(address, more);
        click(screen, R.id.add_new_device_alarm);
        assertEquals(screen.getString(R.string.max_alarm_reminder), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        alarms.remove(free);
        // With one id free, the add button starts the editor with exactly that id.
        assertEquals(free, add(screen).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void alarmIdsRunOneToFourForALampTwoToFourForASwitchFiveToFourteenForGroups() {
        start();
        // Lamp at address 3: ids 1 to 4 are filled, then 3 is freed.
        ids(MeshManager.devices.get(3).alarms, 1, 4, 3, 3);
        ids(MeshManager.devices.get(2).alarms, 1, 4, 2, 2, IntentKeys.CONTROL_DEVICE, true);
        ListView list = alarms(2, IntentKeys.CONTROL_DEVICE, true).findViewById(R.id.alarm_data_list_view);
        // After 2 is freed, ids 1, 3 and 4 remain; leaving out id 1 gives 2 rows.
        assertEquals(2, list.getCount()); // id 1, the delay, is not listed
        ids(MeshManager.getInstance().getAlarms(), 5, 14, 14, 0xFFFF);
    }

    @Test
    public void theEditorRefusesWithoutAnEventOrARepeatAndForAnOfflineLamp() {
        start();
        Activity edit = open(SettingActivity.class, "page_type", 1, "id", 1, "mCurrMeshAddress", 3);
        int sent = log().size();
        click(edit, R.id.save_alarm);
        assertEquals(edit.getString(R.string.choose_event_reminder), ShadowToast.getTextOfLatestToast());
        click(edit, R.id.chose_alarm_task);
        tick(1);
        click(edit, R.id.save_alarm);
        assertEquals(edit.getString(R.string.choose_week_reminder), ShadowToast.getTextOfLatestToast());
        click(edit, R.id.choose_everyday);
        // Lamp 3 goes offline only after the event and the repeat are chosen, so the last save
        // fails on the online check alone.
        TelinkLightService.Instance().setOnline(3, false);
        idle(100);
        click(edit, R.id.save_alarm);
        assertEquals(edit.getString(R.string.alarm_online_reminder), ShadowToast.getTextOfLatestToast());
        idle(300);
        assertEquals(sent, log().size());
        assertFalse(edit.isFinishing());
        // Lamp 3 is put back online for what runs after.
        TelinkLightService.Instance().setOnline(3, true);
    }
}
