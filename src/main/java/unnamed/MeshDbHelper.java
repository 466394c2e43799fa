/*
 * Opens the "MeshLamp.db" SQLite database and creates a user_info table of account and profile
 * columns. Both onCreate and onUpgrade run the same statement, and "if not exists" makes the
 * upgrade leave an existing table and its rows unchanged.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MeshDbHelper extends SQLiteOpenHelper {

    public MeshDbHelper(Context context) {
        // Version 1; raising it makes SQLiteOpenHelper call onUpgrade on databases created
        // earlier.
        super(context, "MeshLamp.db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an autoincrementing integer key, and every other column holds text.
        String sql = "create table  if not exists user_info (" +
                "_id integer primary key autoincrement," +
                "account varchar, " +
                "icon_path text, " +
                "password varchar, " +
                "country varchar, " +
                "country_code varchar, " +
                "nick_name varchar, " +
                "recently_mesh varchar, " +
                "mesh_table varchar, " +
                "login_time varchar, " +
                "create_time varchar );";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "create table  if not exists user_info (" +
                "_id integer primary key autoincrement," +
                "account varchar, " +
                "icon_path text, " +
                "password varchar, " +
                "country varchar, " +
                "country_code varchar, " +
                "nick_name varchar, " +
                "recently_mesh varchar, " +
                "mesh_table varchar, " +
                "login_time varchar, " +
                "create_time varchar );";
        db.execSQL(sql);
    }
}
