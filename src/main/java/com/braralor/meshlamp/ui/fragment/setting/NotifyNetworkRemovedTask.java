package com.braralor.meshlamp.ui.fragment.setting;

/**
 * Updates the list row at the listener's captured position and dismisses the fragment's dialog.
 */
public class NotifyNetworkRemovedTask implements Runnable {
    public final DeleteNetworkClickListener listener;

    public NotifyNetworkRemovedTask(DeleteNetworkClickListener deleteNetworkClickListener) {
        listener = deleteNetworkClickListener;
    }

    @Override
    public void run() {
        listener.adapter.fragment.mNetworkListAdapter.notifyItemRemoved(listener.position);
        listener.adapter.fragment.dismiss();
    }
}
