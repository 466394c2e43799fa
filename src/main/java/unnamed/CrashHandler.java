/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed, and
 * remembers whichever handler was there before. When a thread dies, the throwable goes first to
 * the registered callback and then on to that earlier handler.
 */
package unnamed;

import com.umeng.analytics.pro.o;

/**
 * 记录应用的崩溃日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler previousHandler;
    public o crashCallback;

    public CrashHandler() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setCrashCallback(o callback) {
        crashCallback = callback;
    }

    public final void handleCrash(Throwable e) {
        // The callback gets the throwable only when AppSettings.reportCrashDetails is set, and
        // null otherwise. setCrashCallback must have run before any crash arrives here.
        if (AppSettings.reportCrashDetails) {
            crashCallback.a(e);
        } else {
            crashCallback.a(null);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleCrash(e);
        //交还给之前的处理器
        if (previousHandler != null && previousHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            previousHandler.uncaughtException(t, e);
        }
    }
}
