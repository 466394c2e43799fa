/*
 * Drives the demo screen, reached from the local account's settings, by clicks and touches, and
 * checks its icons, toasts, started screens and the static group table
 * ExLinearAdapter.mGroupArray. The demo list has a row of groups and a row of lamps, each an inner
 * RecyclerView whose cells the helpers reach by visible child index. Sent commands are counted
 * through the light service's log, and real lamps are read through the service's lamp state.
 */
package com.braralor.meshlamp.accounts;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.ContentActivity;
import com.braralor.meshlamp.ui.experience.ExLinearAdapter;
import com.braralor.meshlamp.ui.experience.ExMainActivity;
import com.braralor.meshlamp.ui.fragment.devicedetails.DeviceCtrlFragment;
import com.telink.bluetooth.light.LightService;
import com.ws.mesh.asled.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GroupInfo;

import static com.braralor.meshlamp.accounts.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** the demo, opened from the login screen of the local account. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {
    private Activity demo;

    @Before
    public void openDemo() {
        // mGroupArray is static, so without this, groups added by an earlier test would still be
        // there.
        ExLinearAdapter.mGroupArray.clear();
        demo = tap(account(start()), R.id.rl_virtual_experience);
        assertTrue(demo instanceof ExMainActivity);
        // Lets the demo's posted work run before any test reads its views.
        idle(20);
    }

    /** Row 0 (groups) or 1 (lamps) of the demo list. */
    private View row(int row) {
        return ((RecyclerView) demo.findViewById(R.id.show_data)).findViewHolderForAdapterPosition(row).itemView;
    }

    private View cell(int row, int position) {
        // getChildAt counts laid-out children, so a position here is a visible cell, not an
        // adapter position.
        return ((RecyclerView) row(row).findViewById(R.id.specific_data_recyclerView)).getChildAt(position);
    }

    private int icon(int position) {
        ImageView icon = cell(1, position).findViewById(R.id.iv_device_icon);
        // The resource id the drawable was made from, so the on and off icons compare as ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void tapIcon(int position) {
        View icon = cell(1, position).findViewById(R.id.iv_device_icon);
        // A down at time 0 and an up 50 ms later at the same point make one tap.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(400); // past the double-tap wait
    }

    @Test
    public void threeDemoLampsToggleOnlyOnScreen() {
        assertEquals(demo.getString(R.string.light_floor_lamp), text(cell(1, 0), R.id.tv_device_name));
        assertEquals(demo.getString(R.string.light_a_bulb), text(cell(1, 2), R.id.tv_device_name));
        int sent = TelinkLightService.Instance().getLog().size();
        assertEquals(R.drawable.icon_device_table_lamp_on, icon(0));
        tapIcon(0);
        assertEquals(R.drawable.icon_device_table_lamp_off, icon(0));
        tapIcon(0);
        assertEquals(R.drawable.icon_device_table_lamp_on, icon(0));
        // Two taps changed the icon twice, but the log size is unchanged: no command reached the
        // lamps.
        assertEquals(sent, TelinkLightService.Instance().getLog().size());
    }

    @Test
    public void aDemoLampOpensTheControlScreenInDemoMode() {
        cell(1, 2).findViewById(R.id.llayout_click_area).performLongClick();
        Activity control = next(demo);
        assertEquals(-1, control.getIntent().getIntExtra("mCurrMeshAddress", 0));
        assertTrue(((FragmentActivity) control).getSupportFragmentManager().getFragments().get(0) instanceof DeviceCtrlFragment);
        click(control, R.id.iv_device_info_change);
        // Changing the lamp's info is refused with the login reminder and starts no screen.
        assertEquals(string(R.string.login_remind), toast());
        assertNull(next(control));
    }

    @Test
    public void demoGroupsAreAddedNumberedShownOpenedDeletedAndLimited() {
        click(row(0), R.id.main_item_add_group);
        click(row(0), R.id.main_item_add_group);
        RecyclerView groups = row(0).findViewById(R.id.specific_data_recyclerView);
        assertEquals(3, groups.getAdapter().getItemCount()); // "all devices" and two groups
        // Group keys are offset by 0x10000: the second group, numbered 2, is stored under 2 -
        // 0x10000 = -65534 and named with that number appended.
        assertEquals(string(R.string.single_group) + 2, ExLinearAdapter.mGroupArray.get(2 - 0x10000).name);
        assertEquals("— 2", text(row(0), R.id.tv_current_num));
        // iv_more_room folds the row down to only "all devices", and a second click shows both
        // groups again.
        click(row(0), R.id.iv_more_room);
        assertEquals(1, groups.getAdapter().getItemCount());
        click(row(0), R.id.iv_more_room);
        assertEquals(3, groups.getAdapter().getItemCount());

        click(cell(0, 1), R.id.group_ctrl);
        Intent open = nextIntent(demo);
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        // The group's key, 1 - 0x10000 = -65535, is passed as the mesh address.
        assertEquals(1 - 0x10000, open.getIntExtra("mCurrMeshAddress", 0));
        click(cell(0, 1), R.id.group_manage);
        assertEquals(string(R.string.login_remind), toast());
        click(cell(0, 1), R.id.group_delete);
        assertNull(ExLinearAdapter.mGroupArray.get(1 - 0x10000));
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("— 1", text(row(0), R.id.tv_current_num));
        click(row(0), R.id.main_item_add_group); // a free id, not the remaining group's
        assertEquals(2, ExLinearAdapter.mGroupArray.size());
        // Keys 0 to 198 are non-negative and so clash with no group, adding 199 entries to the two
        // groups: 201 in all.
        for (int i = 0; i < 199; i++) {
            ExLinearAdapter.mGroupArray.put(i, new GroupInfo());
        }
        click(row(0), R.id.main_item_add_group); // 201 groups at most
        assertEquals(201, ExLinearAdapter.mGroupArray.size());
    }

    @Test
    public void allDevicesSwitchesTheRealLampsOnlyWhenTheMeshIsLoggedIn() {
        click(cell(0, 0), R.id.group_switch_on);
        // With the mesh logged in, the switch reaches real lamp 1 through the light service.
        assertTrue(TelinkLightService.Instance().getLamp(1).on);
        click(cell(0, 0), R.id.group_switch_off);
        assertFalse(TelinkLightService.Instance().getLamp(1).on);
        click(cell(0, 0), R.id.group_ctrl);
        // The all-devices cell opens control for address 0xFFFF.
        assertEquals(0xFFFF, nextIntent(demo).getIntExtra("mCurrMeshAddress", 0));
        // With the service put in idle mode, the same clicks are refused: a toast appears, the
        // lamp stays unchanged and no screen is started.
        TelinkLightService.Instance().idleMode(true);
        click(cell(0, 0), R.id.group_switch_on);
        idle(0);
        assertEquals(string(R.string.offline_reminder), toast());
        assertFalse(TelinkLightService.Instance().getLamp(1).on);
        click(cell(0, 0), R.id.group_ctrl);
        assertNull(next(demo));
    }

    @Test
    public void bluetoothNoticesShowAndBackLeaves() {
        demo.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle(0);
        // Each state broadcast is answered with a toast once the main looper has run.
        assertEquals(string(R.string.ble_close), toast());
        demo.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(0);
        assertEquals(string(R.string.ble_open), toast());
        // Turning Bluetooth on does not bring the service out of idle mode on the demo screen.
        assertEquals(LightService.MODE_IDLE, TelinkLightService.Instance().getMode());
        click(demo, R.id.ll_back_view);
        assertTrue(demo.isFinishing());
    }
}
