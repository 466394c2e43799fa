package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.braralor.meshlamp.model.Mesh;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The meshes of the signed-in account: one row per mesh in the account's mesh table (columns of
 * UserAccountManager.createMeshTable; "account" holds the mesh name). The table has no column for
 * the shown name, so it is kept in mesh_scene_data, which nothing else uses.
 */
public class DatabaseHelper {
    /**
     * Also stored as the factory name of every mesh added here.
     */
    public static final String DEFAULT_MESH = "Fulife";
    /**
     * Stored as the factory password of every mesh added here.
     */
    public static final String DEFAULT_PASSWORD = "2846";

    private static DatabaseHelper instance;
    private String table;

    /**
     * table stays null until open is called. Before that, every table method fails in quote.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    public static MeshDbHelper getHelper(Context context) {
        return new MeshDbHelper(context);
    }

    /**
     * Double-quotes an identifier and doubles inner quotes, so my"mesh becomes "my""mesh". Table
     * names come from mesh names and can hold any character.
     */
    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static SQLiteDatabase db() {
        return MeshSessionManager.getInstance().getDatabase();
    }

    public String getDeviceTable(String meshName) {
        // The name is returned unquoted. Pass it through quote before using it in SQL.
        return "device_" + meshName;
    }

    public String getGroupTable(String meshName) {
        return "group_" + meshName;
    }

    /** The name of an account's mesh table. */
    public String getMeshId(String account) {
        return "mesh_" + account;
    }

    /**
     * Selects the account's mesh table, creating it, and adds the default mesh if it is absent.
     */
    public void open(String table) {
        this.table = table;
        UserAccountManager.getInstance().createMeshTable(table);
        // Looks for the default mesh by name only. If deleteNetwork removed it, the next open
        // inserts it again.
        Cursor cursor = db().query(quote(table), null, "account=?", new String[]{DEFAULT_MESH}, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        if (!found) {
            insertNetwork(DEFAULT_MESH, DEFAULT_MESH, DEFAULT_PASSWORD, "");
        }
    }

    public Map<String, Mesh> loadMeshes() {
        Map<String, Mesh> meshes = new LinkedHashMap<>();
        // Rows are read in _id order, which the LinkedHashMap keeps. A repeated mesh name keeps
        // the later row's data at the first row's position.
        Cursor cursor = db().query(quote(table), null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            Mesh mesh = new Mesh();
            mesh.name = cursor.getString(cursor.getColumnIndex("account"));
            mesh.password = cursor.getString(cursor.getColumnIndex("password"));
            mesh.factoryName = cursor.getString(cursor.getColumnIndex("factory_name"));
            mesh.factoryPassword = cursor.getString(cursor.getColumnIndex("factory_password"));
            mesh.showName = cursor.getString(cursor.getColumnIndex("mesh_scene_data"));
            mesh.deviceTable = cursor.getString(cursor.getColumnIndex("device_table_name"));
            mesh.groupTable = cursor.getString(cursor.getColumnIndex("group_table_name"));
            mesh.createTime = cursor.getString(cursor.getColumnIndex("table_time"));
            mesh.netId = cursor.getString(cursor.getColumnIndex("net_id"));
            mesh.mAlarmStr = cursor.getString(cursor.getColumnIndex("mesh_alarm_data"));
            mesh.gatewayData = LampJsonUtils.parseGatewayMap(cursor.getString(cursor.getColumnIndex("gatewayId")));
            meshes.put(mesh.name, mesh);
        }
        cursor.close();
        return meshes;
    }

    /** Adds a mesh; its device and group tables are named after the shown name. */
    public long insertNetwork(String showName, String name, String password, String netId) {
        ContentValues values = new ContentValues();
        values.put("account", name);
        values.put("password", password);
        values.put("mesh_scene_data", showName);
        values.put("net_id", netId);
        values.put("device_table_name", getDeviceTable(showName));
        values.put("group_table_name", getGroupTable(showName));
        // Milliseconds since the epoch, stored as text.
        values.put("table_time", Long.toString(System.currentTimeMillis()));
        values.put("factory_name", DEFAULT_MESH);
        values.put("factory_password", DEFAULT_PASSWORD);
        // Returns the new row id, or -1 if the insert failed.
        return db().insert(quote(table), null, values);
    }

    /** Removes the mesh's row and drops its device and group tables. */
    public int deleteNetwork(String name) {
        SQLiteDatabase db = db();
        Cursor cursor = db.query(quote(table), new String[]{"device_table_name", "group_table_name"},
                "account=?", new String[]{name}, null, null, null);
        while (cursor.moveToNext()) {
            // Loops over both projected columns: the device table, then the group table. Empty or
            // null names are skipped.
            for (int i = 0; i < 2; i++) {
                if (!TextUtils.isEmpty(cursor.getString(i))) {
                    db.execSQL("drop table if exists " + quote(cursor.getString(i)));
                }
            }
        }
        cursor.close();
        // Deletes every row with this name and returns how many went.
        return db.delete(quote(table), "account=?", new String[]{name});
    }

    /** Saves the mesh's group alarms; -1 if the mesh has no row. */
    public int saveData(String meshName, String json) {
        // The in-memory copy is updated even when the database has no row for the mesh.
        Mesh mesh = MeshManager.meshes.get(meshName);
        if (mesh != null) {
            mesh.mAlarmStr = json;
        }
        return update(meshName, "mesh_alarm_data", json);
    }

    /** Saves the mesh's gateways; -1 if the mesh has no row. */
    public int put(String meshName, String json) {
        return update(meshName, "gatewayId", json);
    }

    private int update(String meshName, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        int rows = db().update(quote(table), values, "account=?", new String[]{meshName});
        // When no row matched, 0 is turned into -1.
        return rows > 0 ? rows : -1;
    }
}
