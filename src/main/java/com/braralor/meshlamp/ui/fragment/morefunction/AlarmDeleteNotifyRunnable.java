/*
 * Refreshes the alarm list on the main handler after a failed delete has put the alarm back into
 * it.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

public class AlarmDeleteNotifyRunnable implements Runnable {
    final AlarmDeleteCallback callback;

    public AlarmDeleteNotifyRunnable(AlarmDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.clickListener.adapter.fragment.mAlarmDataAdapter.notifyDataSetChanged();
    }
}
