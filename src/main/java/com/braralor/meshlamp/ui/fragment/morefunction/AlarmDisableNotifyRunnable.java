/*
 * Redraws the alarm rows on the main handler so a switch whose disable failed shows as on again.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

public class AlarmDisableNotifyRunnable implements Runnable {
    final AlarmDisableCallback callback;

    public AlarmDisableNotifyRunnable(AlarmDisableCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.switchListener.adapter.notifyDataSetChanged();
    }
}
