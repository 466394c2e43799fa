package unnamed;

import com.braralor.meshlamp.model.Mesh;

import java.util.Map;

public class UserAccountManager {
    public static UserAccountManager instance;

    /**
     * The given table is only refreshed; every stored mesh is then re-initialised in the cache by
     * name.
     */
    public static void removeMeshTable(String table) {
        AppData.getMeshStore().refreshMesh(table);
        for (Map.Entry<String, Mesh> meshEntry : AppData.getMeshStore().getMeshes().entrySet()) {
            Mesh mesh = meshEntry.getValue();
            MeshCache.getInstance().initMesh(mesh.name);
        }
    }

    public static UserAccountManager getInstance() {
        // Double-checked locking; instance is not volatile, so another thread could see a partly
        // built object.
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) instance = new UserAccountManager();
            }
        }
        return instance;
    }

    public long createDefaultMesh() {
        long result = AppData.getAccountDao().insertAccount("MeshLamp", "123", "China", "86", "MeshLamp", "no", "", "DefaultMesh", "", "");
        // The account row is inserted before its per-mesh table is created, then the store and
        // cache are refreshed.
        createMeshTable("DefaultMesh");
        AppData.getMeshStore().refreshMesh("DefaultMesh");
        MeshCache.getInstance().reload();
        return result;
    }

    public void createMeshTable(String table) {
        String sql = "create table if not exists " + quoteIdentifier(table) + " (_id integer primary key autoincrement,account varchar, real_password varchar, gatewayId text, mesh_scene_data text, mesh_alarm_data text, net_id varchar, day_night text, color_lump text, password varchar, device_table_name varchar, group_table_name varchar, table_time varchar, factory_name varchar, factory_password varchar );";
        DbManager.getInstance().getDatabase().execSQL(sql);
    }

    private static String quoteIdentifier(String name) {
        // Doubling inner quotes keeps a mesh name containing " from ending the identifier early.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public long insertMesh(UserAccount account) {
        long result = AppData.getAccountDao().insertAccount(account.account, account.password, account.country, account.countryCode, account.displayName, account.status, account.extra, account.meshName, "", "");
        // Same order as createDefaultMesh: row first, then table, store refresh, cache reload.
        createMeshTable(account.meshName);
        AppData.getMeshStore().refreshMesh(account.meshName);
        MeshCache.getInstance().reload();
        return result;
    }
}
