/*
 * Runs on the UI thread after a deletion, reaching the fragment through the listener's adapter
 * field; notifyDataSetChanged rebinds every row, so the stale bound position plays no part.
 */
package com.braralor.meshlamp.ui.fragment.setting;

/**
 * Refreshes the network list and dismisses the fragment's dialog.
 */
public class NotifyNetworkRemovedTask implements Runnable {
    public final DeleteNetworkClickListener listener;

    public NotifyNetworkRemovedTask(DeleteNetworkClickListener deleteNetworkClickListener) {
        listener = deleteNetworkClickListener;
    }

    @Override
    public void run() {
        listener.adapter.fragment.mNetworkListAdapter.notifyDataSetChanged();
        listener.adapter.fragment.dismiss();
    }
}
