/*
 * Hands out one shared writable SQLite database and opens it through DatabaseHelper on demand.
 * getDatabase and release are synchronized on the same instance, so a reopen cannot overlap a
 * close.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telink.TelinkApplication;

/**
 * Holds the open MeshLamp.db. The database is opened again after release() or after the file was
 * deleted.
 */
public class MeshSessionManager {
    private static MeshSessionManager instance;

    private final Context context;
    private MeshDbHelper helper;
    private SQLiteDatabase database;

    private MeshSessionManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        // Only the application context is kept, so no screen is held for the lifetime of the
        // process.
        if (instance == null) {
            instance = new MeshSessionManager(context.getApplicationContext());
        }
    }

    public static synchronized MeshSessionManager getInstance() {
        if (instance == null) {
            init(TelinkApplication.getInstance());
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        // The file check catches a database that was deleted on disk while the old handle still
        // reports open.
        if (database == null || !database.isOpen() || !context.getDatabasePath("MeshLamp.db").exists()) {
            release();
            helper = DatabaseHelper.getHelper(context);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void release() {
        if (helper != null) {
            helper.close();
        }
        // Clearing both fields makes the next getDatabase open the database afresh.
        helper = null;
        database = null;
    }
}
