package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tuya.smart.sdk.TuyaBlueMesh;

/**
 * The groups of the current mesh, one row per group address in the mesh's group table.
 * int results are the rows changed, -1 on failure.
 */
public class GroupStore {
    private static GroupStore instance;
    private String tableName;

    public static synchronized GroupStore getInstance() {
        if (instance == null) {
            instance = new GroupStore();
        }
        return instance;
    }

    private static SQLiteDatabase db() {
        return MeshSessionManager.getInstance().getDatabase();
    }

    private String table() {
        return DatabaseHelper.quote(tableName);
    }

    /** Selects the group table, creating it if needed. */
    public void setTableName(String tableName) {
        this.tableName = tableName;
        db().execSQL("create table if not exists " + table() + " (_id integer primary key autoincrement, name varchar, "
                + "mesh_address varchar, devices text, device_ids text, key_list text, icon varchar, group_id varchar, "
                + "extra text);");
    }

    public long insertGroup(String name, String meshAddress, String devices, String deviceIds, String keys,
                            String icon, String groupId, String extra) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("mesh_address", meshAddress);
        values.put("devices", devices);
        values.put("device_ids", deviceIds);
        values.put("key_list", keys);
        values.put("icon", icon);
        values.put("group_id", groupId);
        values.put("extra", extra);
        return db().insert(table(), null, values);
    }

    public int removeGroup(String meshAddress) {
        int rows = db().delete(table(), "mesh_address=?", new String[]{meshAddress});
        return rows > 0 ? rows : -1;
    }

    public boolean hasGroupName(String name) {
        Cursor cursor = db().query(table(), new String[]{"_id"}, "name=?", new String[]{name}, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public String getGroupName(String meshAddress) {
        Cursor cursor = db().query(table(), new String[]{"name"}, "mesh_address=?", new String[]{meshAddress}, null, null, null);
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }

    public int updateGroupDevices(String json, String meshAddress) {
        return update("devices", json, meshAddress);
    }

    public int saveGroupKeys(String json, String meshAddress) {
        return update("key_list", json, meshAddress);
    }

    public int updateGroupName(String name, String meshAddress) {
        return update("name", name, meshAddress);
    }

    public int updateGroupIcon(String meshAddress, String iconIndex) {
        return update("icon", iconIndex, meshAddress);
    }

    private int update(String column, String value, String meshAddress) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        int rows = db().update(table(), values, "mesh_address=?", new String[]{meshAddress});
        return rows > 0 ? rows : -1;
    }

    /** Reads every group of the table; on the cloud path each gets its cloud group handle. */
    public SparseArray<GroupInfo> queryGroups() {
        SparseArray<GroupInfo> groups = new SparseArray<>();
        boolean cloud = AppUtils.isSupportedBrand();
        Cursor cursor = db().query(table(), null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            GroupInfo group = new GroupInfo();
            group.name = cursor.getString(cursor.getColumnIndex("name"));
            group.meshAddress = Integer.parseInt(cursor.getString(cursor.getColumnIndex("mesh_address")));
            group.deviceAddresses = LampJsonUtils.parseIdSparseArray(cursor.getString(cursor.getColumnIndex("devices")));
            group.deviceIds = LampJsonUtils.parseIdList(cursor.getString(cursor.getColumnIndex("device_ids")));
            group.keyList = LampJsonUtils.parseIdList(cursor.getString(cursor.getColumnIndex("key_list")));
            group.iconIndex = Integer.parseInt(cursor.getString(cursor.getColumnIndex("icon")));
            String groupId = cursor.getString(cursor.getColumnIndex("group_id"));
            if (!TextUtils.isEmpty(groupId)) {
                group.groupId = Long.parseLong(groupId);
                if (cloud) {
                    group.tuyaGroup = TuyaBlueMesh.newMeshGroupInstance(group.groupId);
                }
            }
            groups.put(group.meshAddress, group);
        }
        cursor.close();
        return groups;
    }
}
