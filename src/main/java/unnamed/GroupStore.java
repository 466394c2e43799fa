/*
 * Keeps the current mesh's groups in the table chosen by setTableName, with one row per group. The
 * MeshTableStore base class does the SQL work through select, db, table, read, update, deleteRow
 * and hasName. Every column holds text, so member lists and keys go in as JSON strings.
 * queryGroups parses each row back into a GroupInfo, keyed by mesh address.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tuya.smart.sdk.TuyaBlueMesh;

/** The groups of the current mesh, one row per group address in the mesh's group table. */
public class GroupStore extends MeshTableStore {
    /**
     * Created lazily. getInstance is synchronized so that two threads cannot each build an
     * instance.
     */
    private static GroupStore instance;

    public static synchronized GroupStore getInstance() {
        if (instance == null) {
            instance = new GroupStore();
        }
        return instance;
    }

    /** Selects the group table, creating it if needed. */
    public void setTableName(String tableName) {
        // All columns are text types, so mesh_address and icon come back as strings and
        // queryGroups must parse them as integers.
        select(tableName, "name varchar, mesh_address varchar, devices text, device_ids text, key_list text, "
                + "icon varchar, group_id varchar, extra text");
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
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Nothing here rejects a
        // mesh address that already has a row, so a second insert adds another row.
        return db().insert(table(), null, values);
    }

    public int removeGroup(String meshAddress) {
        return deleteRow(meshAddress);
    }

    public boolean hasGroupName(String name) {
        return hasName(name);
    }

    public String getGroupName(String meshAddress) {
        return read("name", "mesh_address", meshAddress);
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

    /** Reads every group of the table; on the cloud path each gets its cloud group handle. */
    public SparseArray<GroupInfo> queryGroups() {
        SparseArray<GroupInfo> groups = new SparseArray<>();
        // Read once before the loop. Only on this path does a group get a cloud handle.
        boolean cloud = AppUtils.isSupportedBrand();
        // Rows are ordered by _id, i.e. by insertion. If two rows share a mesh address, put keeps
        // the later one.
        Cursor cursor = db().query(table(), null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            GroupInfo group = new GroupInfo();
            group.name = cursor.getString(cursor.getColumnIndex("name"));
            // mesh_address must be integer text. A null or non-numeric value makes parseInt throw
            // and ends the query with that exception. The same holds for icon below.
            group.meshAddress = Integer.parseInt(cursor.getString(cursor.getColumnIndex("mesh_address")));
            group.deviceAddresses = LampJsonUtils.parseIdSparseArray(cursor.getString(cursor.getColumnIndex("devices")));
            group.deviceIds = LampJsonUtils.parseIdList(cursor.getString(cursor.getColumnIndex("device_ids")));
            group.keyList = LampJsonUtils.parseIdList(cursor.getString(cursor.getColumnIndex("key_list")));
            group.iconIndex = Integer.parseInt(cursor.getString(cursor.getColumnIndex("icon")));
            String groupId = cursor.getString(cursor.getColumnIndex("group_id"));
            // A null or empty group_id leaves groupId at 0 and tuyaGroup null, even on the cloud
            // path.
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
