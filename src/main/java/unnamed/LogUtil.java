/*
 * Logs at info level to logcat only while AppConfig.debug is true.
 */
package unnamed;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        if (AppConfig.debug) {
            Log.i(tag, msg);
        }
    }
}
