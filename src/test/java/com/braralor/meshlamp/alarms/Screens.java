/*
 * Drives the app for alarm tests under Robolectric, acting as the user. start grants location
 * permissions, runs the app and empties the alarm stores; open, alarms and next build a screen and
 * advance the main looper so its posted work runs. Views are found by id through a depth-first
 * walk, or by the text shown beside them, then clicked or long-pressed, with the looper advanced
 * after each touch. The mesh map, device store, database, light service and cloud key-value map
 * are static and outlive a test, so clearAlarms runs at start and leaveNoTrace restores them
 * afterwards. The rest reads back what the device store and the light service's lamps and command
 * log hold.
 */
package com.braralor.meshlamp.alarms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.MoreActivity;
import com.telink.bluetooth.light.LightService;
import com.tuya.smart.sdk.TuyaCloud;
import com.ws.mesh.asled.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import start.StartApp;
import unnamed.AlarmBean;
import unnamed.DatabaseHelper;
import unnamed.MeshManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's part: starts the app, follows the started screens, finds and taps views; what the lamps got. */
final class Screens {
    /**
     * Permissions are granted on the application before StartApp.run, so the app finds them
     * already held. clearAlarms then removes alarms an earlier test left in the shared stores.
     */
    static Activity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Activity main = StartApp.run("alarms");
        clearAlarms();
        return main;
    }

    /** No alarms in the stores, the app or the lamps: all of them outlive a test. */
    static void clearAlarms() {
        // Walks the device SparseArray by index, so keyAt(i) is the mesh address. Each device's
        // in-memory alarms are emptied, and an empty string is saved under that address written as
        // a decimal string, e.g. address 6 under "6".
        for (int i = 0; i < MeshManager.devices.size(); i++) {
            MeshManager.devices.valueAt(i).alarms.clear();
            MeshManager.getDeviceStore().saveAlarms("", Integer.toString(MeshManager.devices.keyAt(i)));
        }
        // The app-wide list, the database entry under "Fulife" and each of the light service's
        // lamps are emptied too, so none of these places can bring back an earlier alarm.
        MeshManager.getInstance().getAlarms().clear();
        DatabaseHelper.getInstance().saveData("Fulife", "");
        for (LightService.Lamp lamp : TelinkLightService.Instance().getLamps()) lamp.alarms.clear();
    }

    /** Leaves the app and the stand-ins as the start left them, for the tests that follow. */
    static void leaveNoTrace() {
        // Without a service instance or a mesh map there is nothing to undo, and clearAlarms would
        // dereference the missing service.
        if (TelinkLightService.Instance() == null || MeshManager.meshes == null) return;
        clearAlarms();
        if (lamp(4) != null) { // the switch leaves the mesh
            lamp(4).online = false;
            lamp(4).meshName = "";
            MeshManager.getDeviceStore().deleteByAddress("4");
            MeshManager.devices.remove(4);
        }
        // Empties the cloud key-value map, drops the "Home" network from both the database and the
        // mesh map, and makes "Fulife" current again.
        TuyaCloud.kv.clear();
        DatabaseHelper.getInstance().deleteNetwork("Home");
        MeshManager.meshes.remove("Home");
        MeshManager.getInstance().setCurrentMesh(MeshManager.meshes.get("Fulife"));
    }

    /**
     * Runs the main looper's tasks that fall due within the next ms of looper time, including
     * tasks posted while it runs. A screen's delayed work only happens once enough time has been
     * idled.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Takes the screen that the given one asked to start and checks its class by name. It then
     * builds that screen from the same intent, so the extras the app put reach it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    /** Opens a screen with the extras its callers put (name, value, ...). */
    static Activity open(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as name/value pairs, hence the step of two. A Boolean value is put as a
        // boolean extra and any other value is cast to Integer, so ("page_type", 7,
        // "mCurrMeshAddress", 4) gives two int extras.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
        }
        return show(type, intent);
    }

    static <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible. The 100
        // ms idle then lets work it posted while starting run before the caller looks at it.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return screen;
    }

    /**
     * Searches depth-first in child order, root first, so the first match is the highest and
     * earliest in the tree.
     */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** The view with that id next to (in the nearest ancestor of) the text view showing that text. */
    static View inRow(Activity a, int textId, String text, int id) {
        // Tries in turn each text view with textId whose text equals the given text. From it the
        // walk climbs one parent at a time, stopping at the first ancestor whose subtree holds a
        // view with the wanted id, and returns that subtree's first match. The text view itself is
        // the first candidate.
        for (View v : all(a.getWindow().getDecorView(), textId)) {
            if (!text.contentEquals(((TextView) v).getText())) continue;
            for (View row = v; row != null; row = (View) row.getParent()) {
                if (!all(row, id).isEmpty()) return all(row, id).get(0);
            }
        }
        // Reached when no text view shows that text, or when no ancestor of one holds the id.
        throw new AssertionError("no " + text);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The alarm list of that address (MoreActivity page 7), with more extras if any. */
    static Activity alarms(int address, Object... more) {
        // The fixed page and address extras come first and the caller's pairs are copied after
        // them: alarms(4, "x", true) gives ["page_type", 7, "mCurrMeshAddress", 4, "x", true].
        Object[] extras = Arrays.copyOf(new Object[]{"page_type", 7, "mCurrMeshAddress", address}, 4 + more.length);
        System.arraycopy(more, 0, extras, 4, more.length);
        return open(MoreActivity.class, extras);
    }

    static void click(View v) {
        // performClick runs the click listener at once. The 50 ms idle lets anything it posted,
        // such as starting a screen, happen before the next step.
        v.performClick();
        idle(50);
    }

    static void longPress(View v) {
        // Both events share the down time t. Holding the press for 1000 ms of looper time lets the
        // view's pending long-press check run before the up event arrives.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1000);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle(50);
    }

    /** A lamp tile's detail screen (long press). */
    static Activity tile(Activity main, int address, Class<? extends Activity> type) {
        // The tile is found by the device's stored name and pressed on its icon. The long press is
        // expected to start a screen of the given class.
        longPress(inRow(main, R.id.tv_device_name, MeshManager.devices.get(address).name, R.id.iv_device_icon));
        return next(main, type);
    }

    /** A control screen's "more" tab, then its alarm tile. */
    static Activity alarmsOf(Activity content) {
        click(content, R.id.more_tab);
        // The alarm tile is the grid row whose label shows the alarm string; its image takes the
        // click.
        click(inRow(content, R.id.breath_text, content.getString(R.string.alarm), R.id.breath_img));
        return next(content, MoreActivity.class);
    }

    /** The list's add button: the editor it opens. */
    static Activity add(Activity list) {
        click(list, R.id.add_new_device_alarm);
        return next(list, com.braralor.meshlamp.ui.activity.SettingActivity.class);
    }

    static void setTime(Activity edit, int hour, int minute) {
        TimePicker picker = edit.findViewById(R.id.custom_alarm_dialog_time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    /** Ticks the rows of the latest dialog (the event or the day list) and confirms; returns the rows offered. */
    static int tick(int... rows) {
        // Rows are adapter positions. findViewHolderForAdapterPosition only finds rows already
        // laid out, so a row off screen gives null. Each listed row's status view is clicked, then
        // confirm, and the count returned is read after confirming.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list_content);
        for (int row : rows) {
            click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.alarm_event_selected_status));
        }
        click(dialog.findViewById(R.id.btn_confirm));
        return list.getAdapter().getItemCount();
    }

    /** A view of the list's first row. */
    static View row(Activity list, int id) {
        ListView view = list.findViewById(R.id.alarm_data_list_view);
        // The list has not been through a layout pass. Measuring it and laying it out at 1000 by
        // 2000 makes it create its row views, so child 0 is then the first row.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
        return view.getChildAt(0).findViewById(id);
    }

    static String text(Activity list, int id) {
        return ((TextView) row(list, id)).getText().toString();
    }

    /**
     * Reads back through queryDevices, so it shows what the device store kept rather than the
     * in-memory device map.
     */
    static SparseArray<AlarmBean> stored(int address) {
        return MeshManager.getDeviceStore().queryDevices().get(address).alarms;
    }

    static LightService.Lamp lamp(int address) {
        return TelinkLightService.Instance().getLamp(address);
    }

    static List<LightService.Command> log() {
        return TelinkLightService.Instance().getLog();
    }

    static byte[] lastE5() {
        List<LightService.Command> log = log();
        // Scans the command log from its end and returns the params of the newest command with
        // opcode 0xE5. If the log holds none, the index runs below zero and get throws.
        for (int i = log.size() - 1; ; i--) if (log.get(i).opcode == 0xE5) return log.get(i).params;
    }
}
