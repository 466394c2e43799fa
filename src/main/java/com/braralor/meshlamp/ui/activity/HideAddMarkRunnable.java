/*
 * Timed task, posted on MeshManager.handler 3 s after a first tap on a member cell, that clears
 * that cell's confirm mark and resets mAddLocation.
 */
package com.braralor.meshlamp.ui.activity;

import android.view.View;

public class HideAddMarkRunnable implements Runnable {

    public HideAddMarkRunnable(DeviceAddedClickListener clickListener) {
        this.listener = clickListener;
    }

    public final DeviceAddedClickListener listener;

    @Override
    public void run() {
        // The timer of an earlier tap leaves a newer mark alone.
        if (listener.activity.mAddedGroupList.indexOf(listener.item) != listener.activity.mAddLocation) return;
        listener.holder.llayoutMark.setVisibility(View.GONE);
        listener.activity.mAddLocation = -1;
        listener.adapter.notifyDataSetChanged();
    }
}
