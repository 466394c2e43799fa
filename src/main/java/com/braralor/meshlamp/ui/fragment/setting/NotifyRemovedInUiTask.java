/*
 * A Runnable for the UI thread after a network is deleted: it animates removal of the row at the
 * listener's bound position, then dismisses the fragment's dialog.
 */
package com.braralor.meshlamp.ui.fragment.setting;

public class NotifyRemovedInUiTask implements Runnable {
    public final DeleteNetworkCallback callback;

    public NotifyRemovedInUiTask(DeleteNetworkCallback deleteNetworkCallback) {
        callback = deleteNetworkCallback;
    }

    @Override
    public void run() {
        callback.listener.adapter.fragment.mNetworkListAdapter.notifyItemRemoved(callback.listener.position);
        callback.listener.adapter.fragment.dismiss();
    }
}
