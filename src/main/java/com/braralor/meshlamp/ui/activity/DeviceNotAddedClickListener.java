/*
 * Handles taps in the grid of devices outside the group, mirroring the members grid. A first tap
 * calls sendD0Command, marks the cell through mDelLocation and schedules a 3 s hide. A second tap
 * while the mark shows adds the device, through the SDK callback for supported brands or directly
 * otherwise. The add moves the entry into mAddedGroupList, records it in mGroup, sends the join
 * command and stores the new member list.
 */
package com.braralor.meshlamp.ui.activity;

import android.view.View;

import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.DeviceInfo2;
import unnamed.AppUtils;

public class DeviceNotAddedClickListener implements View.OnClickListener {

    public final GroupEditDevActivity activity;
    public final GroupEditDevActivity.DeviceNotAddedAdapter adapter;
    public final GroupEditDevActivity.DeviceViewHolder holder;
    public final DeviceInfo2 item;
    public final int position;

    public DeviceNotAddedClickListener(GroupEditDevActivity activity
            , GroupEditDevActivity.DeviceNotAddedAdapter adapter
            , GroupEditDevActivity.DeviceViewHolder viewHolder, DeviceInfo2 item, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.holder = viewHolder;
        this.item = item;
        this.position = position;
        hideMarkTask = new HideDelMarkRunnable(this);
    }

    public Runnable hideMarkTask;

    @Override
    public void onClick(View v) {
        if (holder.llayoutMark.getVisibility() == View.GONE) {
            MeshCommandSender.sendD0Command(item.meshAddress);
            activity.mDelLocation = position;
            adapter.notifyDataSetChanged();
            MeshManager.handler.postDelayed(hideMarkTask, 3000);
        } else {
            if (AppUtils.isSupportedBrand()) {
                activity.showDialog();
                // As with removal, the local add runs only from the success callback, so a failed
                // request leaves both lists unchanged.
                activity.mGroup.tuyaGroup.addDevice(item.deviceId, new DeviceAddCallback(this));
            } else {
                addToGroup();
            }
        }
    }

    public final void addToGroup() {
        MeshManager.handler.removeCallbacks(hideMarkTask);
        holder.llayoutMark.setVisibility(View.GONE);
        activity.mDelLocation = -1;
        // The entry is read by position before removal, because removal shifts later entries down.
        activity.mAddedGroupList.add(activity.mNoAddedGroupList.get(position));
        activity.mNoAddedGroupList.remove(position);
        // Key and value are both the mesh address, which matches how initData reads members with
        // valueAt.
        activity.mGroup.deviceAddresses.put(item.meshAddress, item.meshAddress);
        activity.allocDeviceGroup(item, false);
        activity.updateGroupList(activity.mAddedGroupList);
        activity.mAddedAdapter.notifyDataSetChanged();
        activity.mNotAddedAdapter.notifyDataSetChanged();
    }

    public static void doAddToGroup(DeviceNotAddedClickListener listener) {
        listener.addToGroup();
    }
}
