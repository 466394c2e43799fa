/*
 * Redraws the alarm rows on the main handler so a switch whose enable failed shows as off again.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

public class AlarmEnableNotifyRunnable implements Runnable {
    final AlarmEnableCallback callback;

    public AlarmEnableNotifyRunnable(AlarmEnableCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.switchListener.adapter.notifyDataSetChanged();
    }
}
