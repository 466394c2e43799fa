/*
 * Maps lamps to rows of the current mesh's device table, with each row keyed by its mesh address
 * stored as text. setTableName must run before any other call, because every insert, update and
 * query goes through the base class's table() and db(). Each single-column writer passes the mesh
 * address to the base update as the row key. queryDevices rebuilds DeviceInfo2 objects from every
 * row and recomputes their icons.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

/** The lamps of the current mesh, one row per mesh address in the mesh's device table. */
public class DeviceStore extends MeshTableStore {
    private static DeviceStore instance;

    /**
     * Lazily created under the class lock. There is one shared instance, so a table chosen by
     * setTableName applies to every caller until the next selection.
     */
    public static synchronized DeviceStore getInstance() {
        if (instance == null) {
            instance = new DeviceStore();
        }
        return instance;
    }

    /** Selects the device table, creating it if needed. */
    public void setTableName(String tableName) {
        // mesh_address and type are varchar columns, but queryDevices parses both with
        // Integer.parseInt. They must hold decimal digits, or reading the table back throws
        // NumberFormatException.
        select(tableName, "name varchar, mesh_address varchar, alarm_data text, day_night text, color integer, "
                + "temperature integer, flag integer, icon integer, online integer, type varchar, scene_data text, "
                + "brightness integer, version varchar, mac varchar, extra text, device_id varchar, product_id varchar");
    }

    /**
     * Each argument fills the column of the same name. Nothing here looks for an existing row with
     * the same mesh address, so callers must avoid inserting a lamp twice.
     */
    public long insertDevice(String name, String meshAddress, String alarms, String dayNight, int color, int temperature,
                             int flag, int icon, int online, String type, String sceneData, int brightness, String version,
                             String mac, String extra, String deviceId, String productId) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("mesh_address", meshAddress);
        values.put("alarm_data", alarms);
        values.put("day_night", dayNight);
        values.put("color", color);
        values.put("temperature", temperature);
        values.put("flag", flag);
        values.put("icon", icon);
        values.put("online", online);
        values.put("type", type);
        values.put("scene_data", sceneData);
        values.put("brightness", brightness);
        values.put("version", version);
        values.put("mac", mac);
        values.put("extra", extra);
        values.put("device_id", deviceId);
        values.put("product_id", productId);
        return db().insert(table(), null, values);
    }

    public int deleteByAddress(String meshAddress) {
        return deleteRow(meshAddress);
    }

    public boolean hasDeviceName(String name) {
        return hasName(name);
    }

    /** The mesh address of the cloud device, null if it has no row. */
    public String getMeshAddress(String deviceId) {
        return read("mesh_address", "device_id", deviceId);
    }

    public int updateName(String name, String meshAddress) {
        return update("name", name, meshAddress);
    }

    /**
     * The type is stored as decimal text. For example, DeviceConverter turns reply params [0xA0,
     * 0xFF] into 0xA0FF and stores it here as "41215", which queryDevices later parses back to
     * 41215.
     */
    public int updateType(String type, String meshAddress) {
        return update("type", type, meshAddress);
    }

    public int saveAlarms(String json, String meshAddress) {
        return update("alarm_data", json, meshAddress);
    }

    public int saveDayNightJson(String meshAddress, String json) {
        return update("day_night", json, meshAddress);
    }

    /** Reads every lamp of the table, with its alarms and day/night settings. */
    public SparseArray<DeviceInfo2> queryDevices() {
        SparseArray<DeviceInfo2> devices = new SparseArray<>();
        // Rows come back in _id order, which is the order they were inserted. Because the
        // SparseArray is keyed by mesh address, a later row with the same address replaces an
        // earlier one.
        Cursor cursor = db().query(table(), null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            DeviceInfo2 device = new DeviceInfo2();
            device.name = cursor.getString(cursor.getColumnIndex("name"));
            // A null or non-numeric mesh_address throws here and ends the whole query.
            device.meshAddress = Integer.parseInt(cursor.getString(cursor.getColumnIndex("mesh_address")));
            device.alarms = LampJsonUtils.parseAlarmArray(cursor.getString(cursor.getColumnIndex("alarm_data")));
            device.dayNightBean = LampJsonUtils.parseConfig(cursor.getString(cursor.getColumnIndex("day_night")));
            // Integer columns are read with getInt, which yields 0 when the stored value is NULL.
            device.color = cursor.getInt(cursor.getColumnIndex("color"));
            device.temperature = cursor.getInt(cursor.getColumnIndex("temperature"));
            device.flag = cursor.getInt(cursor.getColumnIndex("flag"));
            device.type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
            device.brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
            device.firmwareVersion = cursor.getString(cursor.getColumnIndex("version"));
            device.deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
            device.productId = cursor.getString(cursor.getColumnIndex("product_id"));
            // The stored icon column is not read back. refresh() derives iconRes from the type
            // parsed above, so it must run after device.type is set.
            device.refresh();
            devices.put(device.meshAddress, device);
        }
        cursor.close();
        return devices;
    }
}
