/*
 * Logs an error message and its throwable under the greenDAO tag through Log.e.
 */
package unnamed;

import android.util.Log;

/**
 * 以greenDAO标签输出错误日志
 */
public class GreenDaoLogger {
    public static int logError(String msg, Throwable tr){
        return Log.e("greenDAO",msg,tr );
    }
}
