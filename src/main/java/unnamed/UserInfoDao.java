/*
 * Reads and writes rows of the user_info SQLite table through the database held by
 * MeshSessionManager. Every method is synchronized on the dao instance, so calls through one
 * instance run one at a time. queryUser maps a row into a UserAccount, while the other methods
 * insert a row or change one column of the rows matched by account.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 用户表
 **/
public class UserInfoDao {



    /**
     * 插入
     */
    synchronized public long insertUser(String account, String password, String country,
                                        String countryCode, String nickName, String userIconPath,
                                        String recentlyMesh, String meshTable, String createTime, String loginTime) {
        // Column names here must match those queryUser reads back; login_time and create_time are
        // written but not read by queryUser.
        SQLiteDatabase db = MeshSessionManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("country", country);
        values.put("password", password);
        values.put("country_code", countryCode);
        values.put("nick_name", nickName);
        values.put("icon_path", userIconPath);
        values.put("recently_mesh", recentlyMesh);
        values.put("mesh_table", meshTable);
        values.put("login_time", loginTime);
        values.put("create_time", createTime);
        // Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
        long result = db.insert("user_info", null, values);
        return result;
    }

    /**
     * 查询
     */
    synchronized public UserAccount queryUser(String account) {
        SQLiteDatabase db = MeshSessionManager.getInstance().getDatabase();
        // Selects all columns for the account; only the first matching row is used because the
        // loop breaks after one pass, and no match leaves the result null.
        Cursor cursor = db.query("user_info", null, "account=? ",
                 new String[]{account}, null, null, null);
        if (cursor == null) {
            return null;
        }
        UserAccount accountBean = null;
        // Indexes are looked up once before the loop; getColumnIndex returns -1 for a column the
        // table lacks.
        int accountIndex = cursor.getColumnIndex("account");
        int passwordIndex = cursor.getColumnIndex("password");
        int countryIndex = cursor.getColumnIndex("country");
        int countryCodeIndex = cursor.getColumnIndex("country_code");
        int userNickNameIndex = cursor.getColumnIndex("nick_name");
        int userIconPathIndex =  cursor.getColumnIndex("icon_path");
        int recentlyMeshIndex = cursor.getColumnIndex("recently_mesh");
        int meshTableIndex = cursor.getColumnIndex("mesh_table");
        while (cursor.moveToNext()) {
            accountBean  = new UserAccount();
            accountBean.account = cursor.getString(accountIndex);
            accountBean.password = cursor.getString(passwordIndex);
            accountBean.countryName = cursor.getString(countryIndex);
            accountBean.countryCode = cursor.getString(countryCodeIndex);
            accountBean.nickName = cursor.getString(userNickNameIndex);
            accountBean.userIconPath = cursor.getString(userIconPathIndex);
            accountBean.meshName = cursor.getString(recentlyMeshIndex);
            accountBean.meshTable = cursor.getString(meshTableIndex);
            // user_info has no account type: the local account is the one named "MeshLamp".
            accountBean.accountType = "MeshLamp".equals(accountBean.account) ? "MeshLamp" : "";
            break;
        }
        // The cursor is closed after reading so its database resources are released before
        // returning.
        cursor.close();
        return accountBean;
    }

    /**
     * 更新用户昵称
     */
    public             synchronized    int    updateNickName(String account, String newUserNickName) {
        SQLiteDatabase db = MeshSessionManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("nick_name", newUserNickName);
        // Returns how many rows matched the account, 0 when the account is not stored.
        int row = db.update("user_info", values,
                "account=?", new String[]{account});
        return row;
    }

    /**
     * 更新用户近期连接的mesh
     */
    synchronized public int updateRecentlyMesh(String newRecentlyMesh,String account) {
        // Mind the argument order: the new mesh comes first and the account second, the reverse of
        // updateNickName.
        SQLiteDatabase db = MeshSessionManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("recently_mesh", newRecentlyMesh);
        int row = db.update("user_info", values,
                "account=?", new String[]{account});

        return row;
    }
}
