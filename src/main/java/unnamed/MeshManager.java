package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.braralor.meshlamp.application.MeshLampApplication;
import com.braralor.meshlamp.model.Mesh;
import com.braralor.meshlamp.ui.activity.BaseActivity;
import com.braralor.meshlamp.utils.UIConfig;
import com.telink.TelinkApplication;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's hub: the shared handler, application (also the event bus), open screens, meshes,
 * lamps and groups of the current mesh, and the session (the instance: mode, current mesh, mesh
 * alarms). Setting instance to null ends the session; the next getInstance() starts a new one.
 */
public class MeshManager {
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static MeshLampApplication application;
    /** Open screens by simple class name. */
    public static Map<String, BaseActivity> activities = new LinkedHashMap<>();
    /**
     * These static collections outlive a session. getInstance clears them only when it creates a
     * new instance.
     */
    public static Map<String, Mesh> meshes = new HashMap<>();
    public static SparseArray<DeviceInfo2> devices = new SparseArray<>();
    public static SparseArray<GroupInfo> groups = new SparseArray<>();
    /** The cloud mesh of the current mesh; null on the local path. */
    public static ITuyaBlueMesh currentMesh;
    public static MeshManager instance;
    public static boolean isSwitching;
    public static boolean bluetoothRequested;
    public static boolean voiceSwitch;

    // Control screens: preset slots and their icons and labels.
    public static final int[] ctrlImageIds = {R.id.iv_ctrl_1, R.id.iv_ctrl_2, R.id.iv_ctrl_3, R.id.iv_ctrl_4,
            R.id.iv_ctrl_5, R.id.iv_ctrl_6, R.id.iv_ctrl_7};
    public static final int[] ctrlTextIds = {R.id.tv_ctrl_1, R.id.tv_ctrl_2, R.id.tv_ctrl_3, R.id.tv_ctrl_4,
            R.id.tv_ctrl_5, R.id.tv_ctrl_6, R.id.tv_ctrl_7};
    public static final int[] imageIds = {R.id.iv_ctrl_1, R.id.iv_ctrl_2, R.id.iv_ctrl_3, R.id.iv_ctrl_4,
            R.id.iv_ctrl_5, R.id.iv_ctrl_6, R.id.iv_ctrl_7, R.id.iv_ctrl_8};
    public static final int[] textIds = {R.id.tv_ctrl_1, R.id.tv_ctrl_2, R.id.tv_ctrl_3, R.id.tv_ctrl_4,
            R.id.tv_ctrl_5, R.id.tv_ctrl_6, R.id.tv_ctrl_7, R.id.tv_ctrl_8};
    /**
     * Index-aligned with colorModeTexts: entry i of both describes the same colour preset.
     */
    public static final int[] colorModeIcons = {R.drawable.icon_color_red, R.drawable.icon_color_orange,
            R.drawable.icon_color_yellow, R.drawable.icon_color_green, R.drawable.icon_color_cyan,
            R.drawable.icon_color_blue, R.drawable.icon_color_purple};
    public static final int[] colorModeTexts = {R.string.color_red, R.string.color_orange, R.string.color_yellow,
            R.string.color_green, R.string.color_cyan, R.string.color_blue, R.string.color_purple};
    public static final int[] whiteModeIcons = {R.drawable.icon_temperature_3000k, R.drawable.icon_temperature_3500k,
            R.drawable.icon_temperature_4000k, R.drawable.icon_temperature_4500k, R.drawable.icon_temperature_4800k,
            R.drawable.icon_temperature_5500k, R.drawable.icon_temperature_6000k};
    /**
     * Index i of the white icons, these texts and the columns of whiteLevels is one preset. Each
     * column sums to 1; for example, 3500K is 0.16 cold and 0.84 warm.
     */
    public static final int[] whiteModeTexts = {R.string.temperature_3000k, R.string.temperature_3500k,
            R.string.temperature_4000k, R.string.temperature_4500k, R.string.temperature_4800k,
            R.string.temperature_5500k, R.string.temperature_6000k};
    /**
     * The first four white icons, 3000K to 4500K.
     */
    public static final int[] warmIconResIds = {R.drawable.icon_temperature_3000k, R.drawable.icon_temperature_3500k,
            R.drawable.icon_temperature_4000k, R.drawable.icon_temperature_4500k};
    /** Cold share of the white presets (row 0) and the warm share (row 1). */
    public static final double[][] whiteLevels = {
            {0, 0.16, 0.30, 0.50, 0.60, 0.82, 1},
            {1, 0.84, 0.70, 0.50, 0.40, 0.18, 0}};

    private static UserInfoDao accountStore;

    public UIConfig config = new UIConfig();
    private int mode;
    private Mesh mesh;
    private SparseArray<AlarmBean> alarms = new SparseArray<>();
    /**
     * Kept per instance, so ending the session forgets deleted lamps. Reloading devices does not
     * forget them.
     */
    private final Set<Integer> deletedDevices = new HashSet<>();

    public static synchronized MeshManager getInstance() {
        if (instance == null) {
            // The instance is created before the shared state is cleared. Clearing happens only on
            // this path, so later calls keep the loaded meshes, lamps and groups.
            instance = new MeshManager();
            if (application == null) {
                // TelinkApplication's instance must be a MeshLampApplication, or this cast throws.
                application = (MeshLampApplication) TelinkApplication.getInstance();
            }
            meshes.clear();
            devices.clear();
            groups.clear();
            // Drops the previous session's cloud mesh, so the new session starts on the local
            // path.
            currentMesh = null;
        }
        return instance;
    }

    public static DeviceStore getDeviceStore() {
        return DeviceStore.getInstance();
    }

    public static GroupStore getGroupStore() {
        return GroupStore.getInstance();
    }

    public static synchronized UserInfoDao getAccountStore() {
        if (accountStore == null) {
            accountStore = new UserInfoDao();
        }
        return accountStore;
    }

    private static SharedPreferences colorPrefs() {
        // Needs application, which getInstance sets. Called before any getInstance, this throws
        // NullPointerException.
        return application.getSharedPreferences("color_lump", Context.MODE_PRIVATE);
    }

    /** The saved colour slots of a slot type, as a new array each call. */
    public static SparseArray<ColorLump> getColorLumps(int type) {
        // One key per slot type; for example, type 2 is stored under "type_2".
        return LampJsonUtils.parseColorArray(colorPrefs().getString("type_" + type, ""));
    }

    public static void saveColorLumps(SparseArray<ColorLump> lumps, int type) {
        colorPrefs().edit().putString("type_" + type, LampJsonUtils.colorsToJsonString(lumps)).apply();
    }

    public static void addActivity(BaseActivity activity, String name) {
        // A screen registered under an existing name replaces the earlier one but keeps that
        // name's place in the order.
        activities.put(name, activity);
    }

    public static void removeActivity(String name) {
        activities.remove(name);
    }

    /** -1 after a process start until the launcher runs (screens then restart the app). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setCurrentMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    public Mesh getCurrentMesh() {
        return mesh;
    }

    public void setAlarms(SparseArray<AlarmBean> alarms) {
        this.alarms = alarms;
    }

    /** The group alarms of the current mesh. */
    public SparseArray<AlarmBean> getAlarms() {
        return alarms;
    }

    /** Loads the lamps and groups of the device and group tables now selected. */
    public void prepare() {
        loadDevices();
        loadGroups();
    }

    public void loadDevices() {
        // The table is read before the shared array is cleared and refilled in place, so holders
        // of devices keep the same object. Lamps not in the table are dropped.
        SparseArray<DeviceInfo2> stored = getDeviceStore().queryDevices();
        devices.clear();
        for (int i = 0; i < stored.size(); i++) {
            devices.put(stored.keyAt(i), stored.valueAt(i));
        }
    }

    public void loadGroups() {
        // Same as loadDevices, for groups.
        SparseArray<GroupInfo> stored = getGroupStore().queryGroups();
        groups.clear();
        for (int i = 0; i < stored.size(); i++) {
            groups.put(stored.keyAt(i), stored.valueAt(i));
        }
    }

    /** Marks a lamp as deleted for the rest of the session, so its status reports are ignored. */
    public void removeDevice(int meshAddress) {
        deletedDevices.add(meshAddress);
    }

    public boolean isDeletedDevice(int meshAddress) {
        return deletedDevices.contains(meshAddress);
    }

    public boolean isLocked() {
        return false;
    }

    public void reset() {
    }

    /** Titles of the main list's sections: groups, then devices. */
    public List<String> getGroupList() {
        // Order matters: section 0 is groups, section 1 devices.
        List<String> list = new ArrayList<>();
        list.add(application.getString(R.string.group));
        list.add(application.getString(R.string.device));
        return list;
    }
}
