/*
 * Shares one SQLiteDatabase among callers by counting references. getInstance must first get a
 * non-null Context so that the helper is created. openDatabase opens the database only for the
 * first user, and closeDatabase closes it when the last user lets go.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    public static SQLiteOpenHelper openHelper;
    public static Context appContext;


    public AtomicInteger refCount = new AtomicInteger();
    public SQLiteDatabase database;

    public static DatabaseManager getInstance(Context context) {
        // Only the first non-null context is used, and its application context is stored in the
        // static field.
        if (null == appContext && null != context) {
            appContext = context.getApplicationContext();
            openHelper = DatabaseHelper.getHelper(appContext);
        }
        return Holder.getInstance();
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Two opens raise the count to 2 and share one handle; the first close leaves it at 1 and
        // open, and the second reaches 0 and closes it.
        if (refCount.incrementAndGet() == 1) {
            database = openHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        try {
            if (refCount.decrementAndGet() == 0) {
                database.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The JVM creates instance when Holder is first used, which gives lazy, thread-safe setup
     * without a lock.
     */
    public static class Holder {
        public static final DatabaseManager instance = new DatabaseManager();

        public static DatabaseManager getInstance() {
            return instance;
        }
    }
}
