/*
 * Lists mesh light groups in a grid headed by a fixed all-devices row at position 0, with group i
 * of mGroupList shown at position i + 1. Each row can expand to show on, off, control, manage and
 * delete actions, and mCurrGroupPosition keeps at most one row expanded. The on, off and control
 * actions first check the light service login and the current mesh. They then send power commands
 * through MeshCommandSender or open ContentActivity for the row's mesh address. Deleting queries
 * the member devices, removes the group through deleteGroup and notifyData, and tells any
 * registered GroupRemoveListener.
 */
package com.braralor.meshlamp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.sdk.api.IResultCallback;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.ContentActivity;
import com.braralor.meshlamp.ui.activity.GroupManagerActivity;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.GroupImageLoader;
import unnamed.GroupInfo;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;

public class GroupGridAdapter extends RecyclerView.Adapter{
    /**
     * When false, only the all-devices row is shown, whatever mGroupList holds.
     */
    private boolean isShowAllGroup = true;
    /**
     * Adapter position of the one expanded row, or -1 when no row is expanded.
     */
    private int mCurrGroupPosition = -1;
    private Activity mContext;
    /**
     * Holds the groups without the all-devices row. It is public, so any caller that changes it
     * directly must also call a notify method.
     */
    public List<GroupInfo> mGroupList = new ArrayList<>();
    private GroupRemoveListener mGroupRemoveListener;

    public GroupGridAdapter(Activity context) {
        mContext = context;
    }
    @Override
    public int getItemCount() {
        // Three groups give four rows, and an empty list still gives the one all-devices row.
        int count = 0;
        if(isShowAllGroup){
            if(AppUtils.isEmpty(mGroupList)){
                count = 1;
            }else{
                count = mGroupList.size() + 1;
            }
        }else{
            count = 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_group_details_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GridViewHolder gridHolder = (GridViewHolder) holder;

        // Expansion is redrawn from mCurrGroupPosition on every bind, so a recycled holder never
        // keeps another row's expanded state.
        if(mCurrGroupPosition == position){
            gridHolder.mMoreContent.setVisibility(View.VISIBLE);
        }else{
            gridHolder.mMoreContent.setVisibility(View.GONE);
        }
        gridHolder.mOperationMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the expanded row collapses it, and tapping another row moves the
                // expansion there. A full redraw is used because the previously expanded row must
                // collapse too.
                if(position == mCurrGroupPosition){
                    mCurrGroupPosition = -1;
                }else{
                    mCurrGroupPosition = position;
                }
                notifyDataSetChanged();
            }
        });
        // Position 0 is the all-devices row: it gets the fixed icon and address 0xFFFF, and its
        // manage and delete buttons are hidden.
        if(position == 0){
            gridHolder.mGroupImg.setImageResource(R.drawable.icon_all_light);
            gridHolder.mGroupManage.setVisibility(View.GONE);
            gridHolder.mGroupDelete.setVisibility(View.GONE);
            gridHolder.mGroupName.setText(mContext.getString(R.string.all_device));
            gridHolder.mGroupCtrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The offline reminder appears only when the service is not logged in and no
                    // current mesh is set. Either one being present lets the action go ahead.
                    if((!TelinkLightService.Instance().isLogin() && MeshManager.currentMesh == null)){
                        AppUtils.showToastRes(R.string.offline_reminder);
                    }else{
                        Intent intent = new Intent(mContext, ContentActivity.class);
                        intent.putExtra("mCurrMeshAddress", 0xFFFF);
                        intent.putExtra("name", mContext.getString(R.string.all_device));
                        intent.putExtra("page_type", false);
                        mContext.startActivity(intent);
                    }
                }
            });

            gridHolder.mOperationMore.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false when offline leaves the long press unconsumed. Otherwise it
                    // opens the same page as the control button.
                    if((!TelinkLightService.Instance().isLogin() && MeshManager.currentMesh == null)){
                        AppUtils.showToastRes(R.string.offline_reminder);
                        return false;
                    }else{
                        Intent intent = new Intent(mContext, ContentActivity.class);
                        intent.putExtra("mCurrMeshAddress", 0xFFFF);
                        intent.putExtra("name", mContext.getString(R.string.all_device));
                        intent.putExtra("page_type", false);
                        mContext.startActivity(intent);
                    }
                    return true;
                }
            });
            gridHolder.mGroupOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if((!TelinkLightService.Instance().isLogin() && MeshManager.currentMesh == null)){
                        AppUtils.showToastRes(R.string.offline_reminder);
                    }else{
                        // 65535 is the same value as the 0xFFFF address this row passes to its
                        // page.
                        MeshCommandSender.sendPowerFlag(65535,true);
                    }
                }
            });
            gridHolder.mGroupClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if((!TelinkLightService.Instance().isLogin() && MeshManager.currentMesh == null)){
                        AppUtils.showToastRes(R.string.offline_reminder);
                    }else{
                        MeshCommandSender.sendPowerFlag(65535,false);
                    }
                }
            });
        }else{
            // Subtracts one to skip the all-devices row, so position 3 shows mGroupList index 2.
            final GroupInfo group = mGroupList.get(position - 1);
            gridHolder.mOperationMore.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if((!TelinkLightService.Instance().isLogin() && MeshManager.currentMesh == null)){
                        AppUtils.showToastRes(R.string.offline_reminder);
                        return false;
                    }else{
                        Intent intent = new Intent(mContext, ContentActivity.class);
                        intent.putExtra("mCurrMeshAddress", group.meshAddress);
                        intent.putExtra("name", group.name);
                        intent.putExtra("page_type", false);
                        mContext.startActivity(intent);
                    }
                    return true;
                }
            });
            // The icon file name is the icon index plus ".png", so index 2 loads "2.png".
            gridHolder.mGroupImg.setImageBitmap(GroupImageLoader.loadBitmap(mContext, group.iconIndex + ".png"));
            gridHolder.mGroupManage.setVisibility(View.VISIBLE);
            gridHolder.mGroupDelete.setVisibility(View.VISIBLE);
            gridHolder.mGroupManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Unlike the other group actions, manage opens without the offline check.
                        Intent intent = new Intent(mContext, GroupManagerActivity.class);
                        intent.putExtra("mCurrMeshAddress", group.meshAddress);
                        mContext.startActivity(intent);
                }
            });
            gridHolder.mGroupDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Clears the expansion if this row is the expanded one, so the index does
                        // not carry over to whichever row takes its place after removal.
                        if (position == mCurrGroupPosition) {
                            mCurrGroupPosition = -1;
                        }
                        // The per-device queries run on MeshManager.handler's thread, sleeping 300
                        // ms after each one. An interrupted sleep only prints the trace and moves
                        // on to the next device.
                        MeshManager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (group.deviceAddresses != null && group.deviceAddresses.size() > 0) {
                                    for (int i = 0; i < group.deviceAddresses.size(); i++) {
                                        int address = group.deviceAddresses.valueAt(i);
                                        MeshCommandSender.queryStateAlt(address, group.meshAddress);
                                        try {
                                            Thread.sleep(300);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        // Called straight after posting, without waiting for the posted queries to
                        // run.
                        deleteGroup(group.meshAddress);
                }
            });
            gridHolder.mGroupCtrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if((!TelinkLightService.Instance().isLogin() && MeshManager.currentMesh == null)){
                        AppUtils.showToastRes(R.string.offline_reminder);
                    }else{
                        Intent intent = new Intent(mContext, ContentActivity.class);
                        intent.putExtra("mCurrMeshAddress", group.meshAddress);
                        intent.putExtra("name", group.name);
                        intent.putExtra("page_type", false);
                        mContext.startActivity(intent);
                    }
                }
            });
            gridHolder.mGroupName.setText(group.name);
            gridHolder.mGroupOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if((!TelinkLightService.Instance().isLogin() && MeshManager.currentMesh == null)){
                        AppUtils.showToastRes(R.string.offline_reminder);
                    }else{
                        MeshCommandSender.sendPowerFlag(group.meshAddress,true);
                    }
                }
            });
            gridHolder.mGroupClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if((!TelinkLightService.Instance().isLogin() && MeshManager.currentMesh == null)){
                        AppUtils.showToastRes(R.string.offline_reminder);
                    }else{
                        MeshCommandSender.sendPowerFlag(group.meshAddress,false);
                    }
                }
            });
        }
    }

    /**
     * Removes the group whose mesh address is groupId, and ignores a group absent from
     * MeshManager.groups. For supported brands the Tuya group is dismissed first, and the local
     * removal runs only on success; an error shows its message and leaves the group in place.
     * Otherwise the removal happens at once.
     */
    private void deleteGroup(final int groupId) {
        final GroupInfo group = MeshManager.groups.get(groupId);
        if (group != null) {
            if (AppUtils.isSupportedBrand()) {
                group.tuyaGroup.dismissGroup(new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        AppUtils.showToast(s1);
                    }

                    @Override
                    public void onSuccess() {
                        MeshCommandSender.queryStatusD7(groupId);
                        // Operation 3 drops the row from mGroupList before the group is deleted
                        // from MeshManager.groups.
                        notifyData(group, -1, 3);
                        MeshManager.groups.delete(groupId);
                        // The store is keyed by the decimal string of the address, so 32769
                        // becomes "32769".
                        MeshManager.getGroupStore().removeGroup(Integer.toString(groupId));
                        if (mGroupRemoveListener != null) mGroupRemoveListener.remove();

                    }
                });
            } else {
                MeshCommandSender.queryStatusD7(groupId);
                notifyData(group, -1, 3);
                MeshManager.groups.delete(groupId);
                MeshManager.getGroupStore().removeGroup(Integer.toString(groupId));
                if (mGroupRemoveListener != null) mGroupRemoveListener.remove();
            }
        }
    }

    /**
     * operation picks the change: 1 add, 2 changed, 3 remove, 4 full redraw, 5 redraw the row at
     * index. groupInfo is matched by equality through indexOf and remove. For operation 5, index
     * is an adapter position with no offset, so 0 is the all-devices row. Any other value does
     * nothing.
     */
    public void notifyData(GroupInfo groupInfo, int index, int operation) {
        if (this.mGroupList == null) {
            return;
        }
        switch (operation) {
            case 1:
                this.mGroupList.add(groupInfo);
                // position 0 is the "all devices" entry
                notifyItemInserted(this.mGroupList.indexOf(groupInfo) + 1);
                break;
            case 2:
                // This index takes the same +1 offset that case 1 applies for the "all
                // devices" row.
                int position = this.mGroupList.indexOf(groupInfo);
                notifyItemChanged(position + 1);
                break;
            case 3:
                this.mGroupList.remove(groupInfo);
                // A full redraw, rather than notifyItemRemoved, makes every later row rebind and
                // so refreshes the positions captured by their click listeners.
                notifyDataSetChanged();
                break;
            case 4:
                notifyDataSetChanged();
                break;
            case 5:
                notifyItemChanged(index);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds mGroupList from the non-null values of MeshManager.groups in index order, replacing
     * its earlier contents. It does nothing while MeshManager.groups is null and is synchronized
     * on the adapter.
     */
    public synchronized void refreshData() {
        if(MeshManager.groups == null) return;
        mGroupList.clear();
        GroupInfo deviceInfo;
        for (int i = 0; i < MeshManager.groups.size(); i++) {
            deviceInfo = MeshManager.groups.valueAt(i);
            if (deviceInfo != null) {
                mGroupList.add(deviceInfo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Turning this off shows only the all-devices row, and turning it back on brings the groups
     * back.
     */
    public void setAllGroup(boolean isAllGroup){
        isShowAllGroup = isAllGroup;
        notifyDataSetChanged();
    }

    public void setGroupRemoveListener(GroupRemoveListener groupRemoveListener) {
        mGroupRemoveListener = groupRemoveListener;
    }
    /**
     * Called after a group has been removed from the list, from MeshManager.groups and from the
     * group store.
     */
    public interface GroupRemoveListener {
        void remove();
    }
}
