/*
 * Handles taps on a cell of the group-members grid with a two-tap confirm. A first tap calls
 * sendD0Command for the device, marks this cell through the activity's mAddLocation and schedules
 * hideMarkTask to clear the mark after 3 s. A tap while the mark shows removes the device, either
 * after the SDK callback or directly. Removal moves the entry to the not-added list, sends the
 * leave command and stores the new member list.
 */
package com.braralor.meshlamp.ui.activity;

import android.view.View;

import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.DeviceInfo2;
import unnamed.AppUtils;

public class DeviceAddedClickListener implements View.OnClickListener {

    public final GroupEditDevActivity activity;
    public final GroupEditDevActivity.DeviceAddedAdapter adapter;
    public final GroupEditDevActivity.DeviceViewHolder holder;
    public final DeviceInfo2 item;
    /**
     * Adapter position at bind time, used to index mAddedGroupList, so it holds only until the
     * lists change and the adapters rebind with fresh listeners.
     */
    public final int position;

    public DeviceAddedClickListener(GroupEditDevActivity activity, GroupEditDevActivity.DeviceAddedAdapter adapter
            , GroupEditDevActivity.DeviceViewHolder viewHolder, DeviceInfo2 item, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.holder = viewHolder;
        this.item = item;
        this.position = position;
        hideMarkTask = new HideAddMarkRunnable(this);
    }

    public Runnable hideMarkTask;

    @Override
    public void onClick(View v) {
        if (holder.llayoutMark.getVisibility() == View.GONE) {
            MeshCommandSender.sendD0Command(item.meshAddress);
            activity.mAddLocation = position;
            adapter.notifyDataSetChanged();
            // Cancelling first makes a repeated first tap restart the 3 s timer instead of
            // queueing a second hide.
            MeshManager.handler.removeCallbacks(hideMarkTask);
            MeshManager.handler.postDelayed(hideMarkTask, 3000);
        } else {
            if (AppUtils.isSupportedBrand()) {
                // For supported brands, the local removal runs only from the SDK success callback;
                // on error nothing changes locally.
                activity.showDialog();
                activity.mGroup.tuyaGroup.removeDevice(item.deviceId, new DeviceRemoveCallback(this));
            } else {
                removeFromGroup();
            }
        }
    }

    public final void removeFromGroup() {
        MeshManager.handler.removeCallbacks(hideMarkTask);
        holder.llayoutMark.setVisibility(View.GONE);
        activity.mAddLocation = -1;
        // The entry is copied to the other list before it is removed, because both steps index by
        // position.
        activity.mNoAddedGroupList.add(activity.mAddedGroupList.get(position));
        activity.mAddedGroupList.remove(position);
        activity.mGroup.deviceAddresses.remove(item.meshAddress);
        activity.allocDeviceGroup(item, true);
        activity.updateGroupList(activity.mAddedGroupList);
        activity.mAddedAdapter.notifyDataSetChanged();
        activity.mNotAddedAdapter.notifyDataSetChanged();
    }

    public static void doRemoveFromGroup(DeviceAddedClickListener listener) {
        listener.removeFromGroup();
    }
}
