/*
 * Clears the add mark on a not-added cell 3 s after its first tap and resets mDelLocation, so no
 * cell in that grid stays marked.
 */
package com.braralor.meshlamp.ui.activity;

import android.view.View;

public class HideDelMarkRunnable implements Runnable {

    public HideDelMarkRunnable(DeviceNotAddedClickListener clickListener) {
        this.listener = clickListener;
    }

    public final DeviceNotAddedClickListener listener;

    @Override
    public void run() {
        // The timer of an earlier tap leaves a newer mark alone.
        if (listener.activity.mNoAddedGroupList.indexOf(listener.item) != listener.activity.mDelLocation) return;
        listener.holder.llayoutMark.setVisibility(View.GONE);
        listener.activity.mDelLocation = -1;
        listener.adapter.notifyDataSetChanged();
    }
}
