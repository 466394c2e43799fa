package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the current mesh (its devices or its groups) with one row per mesh address, on the session's database.
 * int results are the rows changed, -1 on failure.
 */
abstract class MeshTableStore {
    /**
     * Set by select. Every other method acts on the table chosen last, so select must run first.
     */
    private String tableName;

    static SQLiteDatabase db() {
        return MeshSessionManager.getInstance().getDatabase();
    }

    String table() {
        // Quoted because the name is spliced into SQL text, not bound.
        return DatabaseHelper.quote(tableName);
    }

    /** Selects the table, creating it with these columns (after _id) if needed. */
    void select(String tableName, String columns) {
        this.tableName = tableName;
        // columns are SQL column definitions, spliced in as given. The table needs mesh_address,
        // and name for hasName.
        db().execSQL("create table if not exists " + table() + " (_id integer primary key autoincrement, "
                + columns + ");");
    }

    int deleteRow(String meshAddress) {
        int rows = db().delete(table(), "mesh_address=?", new String[]{meshAddress});
        // No matching row also gives -1, so callers cannot tell "not found" from failure.
        return rows > 0 ? rows : -1;
    }

    boolean hasName(String name) {
        Cursor cursor = db().query(table(), new String[]{"_id"}, "name=?", new String[]{name}, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /** The column of the first row where whereColumn equals value, null if there is none. */
    String read(String column, String whereColumn, String value) {
        // whereColumn is spliced into the SQL. Only value is bound as an argument.
        Cursor cursor = db().query(table(), new String[]{column}, whereColumn + "=?", new String[]{value},
                null, null, null);
        // When several rows match, only the first counts.
        String result = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return result;
    }

    int update(String column, String value, String meshAddress) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        int rows = db().update(table(), values, "mesh_address=?", new String[]{meshAddress});
        return rows > 0 ? rows : -1;
    }
}
