package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Pairing time-out: start() arms it for the set number of seconds; when it runs out, onActiveError("TIMEOUT", ..). */
public abstract class ConfigTimeoutBase {

    /**
     * The handler uses the main looper, so the time-out callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> onActiveError("TIMEOUT", "Pairing timed out");
    private long timeOut = -1;

    /** Seconds; not positive: no time-out. */
    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void start() {
        if (timeOut > 0) {
            // Seconds become milliseconds. Calling start twice without cancelling posts the
            // callback twice.
            handler.postDelayed(timeout, timeOut * 1000);
        }
    }

    public void cancelTimeOutTip() {
        handler.removeCallbacks(timeout);
    }

    /**
     * Cancels any pending time-out, so an error reported from elsewhere also stops the timer.
     */
    public void onActiveError(String errorCode, String errorMsg) {
        cancelTimeOutTip();
    }

    public void onDestroy() {
        cancelTimeOutTip();
    }
}
