/*
 * Registers mesh accounts and gives each one its own table in the session database. Both
 * createDefaultMesh and insertMesh follow the same order. They insert a user row through
 * MeshManager's account store and create the named table if it is missing. They then open that
 * table through DatabaseHelper and reload MeshManager.meshes. A single shared instance is created
 * lazily by getInstance.
 */
package unnamed;

public class UserAccountManager {
    public static UserAccountManager instance;

    /**
     * The given table is only selected again (created if missing); nothing is removed.
     */
    public static void removeMeshTable(String table) {
        DatabaseHelper.getInstance().open(table);
    }

    public static UserAccountManager getInstance() {
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                // The second null check, inside the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) instance = new UserAccountManager();
            }
        }
        return instance;
    }

    public long createDefaultMesh() {
        // The eighth argument, DefaultMesh, is the same table name created and opened below.
        long result = MeshManager.getAccountStore().insertUser("MeshLamp", "123", "China", "86", "MeshLamp", "no", "", "DefaultMesh", "", "");
        createMeshTable("DefaultMesh");
        DatabaseHelper.getInstance().open("DefaultMesh");
        MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
        return result;
    }

    public void createMeshTable(String table) {
        // Because of if not exists, calling this again for the same name changes nothing.
        String sql = "create table if not exists " + quoteIdentifier(table) + " (_id integer primary key autoincrement,account varchar, real_password varchar, gatewayId text, mesh_scene_data text, mesh_alarm_data text, net_id varchar, day_night text, color_lump text, password varchar, device_table_name varchar, group_table_name varchar, table_time varchar, factory_name varchar, factory_password varchar );";
        MeshSessionManager.getInstance().getDatabase().execSQL(sql);
    }

    private static String quoteIdentifier(String name) {
        // Doubling inner quotes keeps the name a single identifier; for example a"b becomes
        // "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public long insertMesh(UserAccount account) {
        long result = MeshManager.getAccountStore().insertUser(account.account, account.password, account.countryName, account.countryCode, account.nickName, account.userIconPath, account.meshName, account.meshTable, "", "");
        createMeshTable(account.meshTable);
        DatabaseHelper.getInstance().open(account.meshTable);
        MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
        return result;
    }
}
