/*
 * Backs the group grid. Adapter position 0 is a fixed all-devices tile, and position n maps to
 * mGroupList[n - 1]. The list is loaded by refreshData from ExLinearAdapter.mGroupArray, a static
 * SparseArray keyed by group mesh address, and notifyData applies single changes with that
 * one-position shift. mCurrGroupPosition records which single tile has its extra panel expanded.
 * Controls go ahead only when the light service is logged in or a current mesh is set: they open
 * ContentActivity or send power flags, and otherwise show an offline toast. deleteGroup removes a
 * group from both the list and the shared array before notifying the optional remove listener.
 */
package com.braralor.meshlamp.ui.experience;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.ContentActivity;
import com.braralor.meshlamp.ui.adapter.GridViewHolder;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.GroupImageLoader;
import unnamed.GroupInfo;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;

public class ExGroupGridAdapter extends RecyclerView.Adapter {

    private Activity mContext;

    /**
     * Index i of this list is shown at adapter position i + 1.
     */
    public List<GroupInfo> mGroupList;
    /**
     * When false, only the all-devices tile is shown, whatever the list holds.
     */
    private boolean isShowAllGroup;//是否显示所有分组
    /**
     * Adapter position of the expanded tile, or -1 when none is expanded.
     */
    private int mCurrGroupPosition = -1;
    private GroupRemoveListener mGroupRemoveListener;


    public ExGroupGridAdapter(Activity ctx) {
        isShowAllGroup = true;
        mGroupList = new ArrayList<>();
        mContext = ctx;
    }

    @Override
    public int getItemCount() {
        // For example, with three groups and all groups shown the count is 4. With all groups
        // hidden, or with no groups, it is 1.
        if (isShowAllGroup) {
            if (AppUtils.isEmpty(mGroupList)) {
                return 1;
            } else {
                return mGroupList.size() + 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * 定点刷新
     *
     * @param groupInfo 改变的组信息
     * @param position  改变的位置
     * @param type      刷新的方式
     */
    public void notifyData(GroupInfo groupInfo, int position, int type) {
        if (mGroupList == null) return;
        // Type 1 adds, 2 updates and 3 deletes. Type 4 redraws everything without changing data.
        // Type 5 redraws the given adapter position as-is, with no shift.
        switch (type) {
            case 1:     //增加分组
                mGroupList.add(groupInfo);
                // Adds 1 for the all-devices tile. A group appended after two others lands at list
                // index 2 and adapter position 3.
                notifyItemInserted(mGroupList.indexOf(groupInfo) + 1);
                break;
            case 2:     //更新分组
                // The index is shifted by 1, as in the add case.
                notifyItemChanged(mGroupList.indexOf(groupInfo) + 1);
                break;
            case 3:     //删除分组
                // Removal is followed by a full refresh, because every later tile shifts down by
                // one position.
                mGroupList.remove(groupInfo);
                notifyDataSetChanged();
                break;
            case 4:
                notifyDataSetChanged();
                break;
            case 5:
                notifyItemChanged(position);
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GridViewHolder holder1 = (GridViewHolder) holder;
        // Comparing against a single stored position keeps at most one tile expanded.
        if (mCurrGroupPosition == position) {
            holder1.mMoreContent.setVisibility(View.VISIBLE);
        } else {
            holder1.mMoreContent.setVisibility(View.GONE);
        }
        holder1.mOperationMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the expanded tile again collapses it. The position is the one captured
                // at bind time.
                if (position == mCurrGroupPosition) {
                    mCurrGroupPosition = -1;
                } else {
                    mCurrGroupPosition = position;
                }
                // A full refresh also collapses the tile that was expanded before.
                notifyDataSetChanged();
            }
        });
        if (position == 0) {    //0则为"所有设备"
            holder1.mGroupImg.setImageResource(R.drawable.icon_all_light);

            holder1.mGroupManage.setVisibility( View.GONE );
            holder1.mGroupDelete.setVisibility( View.GONE );

            holder1.mGroupCtrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either a logged-in service or a non-null current mesh counts as connected.
                    if (TelinkLightService.Instance().isLogin() || MeshManager.currentMesh != null) {

                        Intent intent = new Intent(ExGroupGridAdapter.this.mContext, ContentActivity.class);
                        // The all-devices tile uses 0xffff as its mesh address here and in its
                        // power commands below.
                        intent.putExtra("mCurrMeshAddress", 0xffff);
                        intent.putExtra("name", mContext.getString(R.string.all_device));
                        intent.putExtra("page_type", false);
                        ExGroupGridAdapter.this.mContext.startActivity(intent);

                    } else {
                        AppUtils.showToastRes(R.string.offline_reminder);
                    }
                }
            });
            holder1.mOperationMore.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (TelinkLightService.Instance().isLogin() || MeshManager.currentMesh != null) {

                        Intent intent = new Intent(ExGroupGridAdapter.this.mContext, ContentActivity.class);
                        intent.putExtra("mCurrMeshAddress", 0xffff);
                        intent.putExtra("name", mContext.getString(R.string.all_device));
                        intent.putExtra("page_type", false);
                        ExGroupGridAdapter.this.mContext.startActivity(intent);

                    } else {
                        AppUtils.showToastRes(R.string.offline_reminder);
                        // Returning false when offline leaves the long press unconsumed.
                        return false;
                    }
                    return true;
                }
            });
            holder1.mGroupName.setText(mContext.getString(R.string.all_device));
            holder1.mGroupOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TelinkLightService.Instance().isLogin() || MeshManager.currentMesh != null) {
                        MeshCommandSender.sendPowerFlag(0xFFFF, true);
                    } else {
                        AppUtils.showToastRes(R.string.offline_reminder);
                    }
                }
            });
            holder1.mGroupClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TelinkLightService.Instance().isLogin() || MeshManager.currentMesh != null) {
                        MeshCommandSender.sendPowerFlag(0xFFFF, false);
                    } else {
                        AppUtils.showToastRes(R.string.offline_reminder);
                    }
                }
            });
            // Stops before the group binding, which would otherwise index the list at -1.
            return;
        }
        // Shifted by one because position 0 is the all-devices tile.
        final GroupInfo groupInfo = mGroupList.get(position - 1);
        holder1.mOperationMore.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TelinkLightService.Instance().isLogin() || MeshManager.currentMesh != null) {

                    Intent intent = new Intent(ExGroupGridAdapter.this.mContext, ContentActivity.class);
                    intent.putExtra("mCurrMeshAddress", groupInfo.meshAddress);
                    intent.putExtra("name", mContext.getString(R.string.all_device));
                    intent.putExtra("page_type", false);
                    ExGroupGridAdapter.this.mContext.startActivity(intent);

                } else {
                    AppUtils.showToastRes(R.string.offline_reminder);
                    return false;
                }
                return true;
            }
        });
        // The bitmap is loaded from assets by the group's icon index with ".png" added.
        holder1.mGroupImg.setImageBitmap(GroupImageLoader.loadBitmap(mContext, groupInfo.iconIndex + ".png"));
        // These are shown again explicitly because a recycled holder may last have been bound as
        // the all-devices tile, which hid them.
        holder1.mGroupManage.setVisibility( View.VISIBLE );
        holder1.mGroupDelete.setVisibility( View.VISIBLE );
        holder1.mGroupManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manage only shows a login reminder.
                AppUtils.showToast( mContext.getString( R.string.login_remind ) );
            }
        });
        holder1.mGroupDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the expansion state if the tile being deleted was the expanded one.
                if (position == mCurrGroupPosition) {
                    mCurrGroupPosition = -1;
                }
                deleteGroup(groupInfo.meshAddress);
            }
        });
        holder1.mGroupCtrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TelinkLightService.Instance().isLogin() || MeshManager.currentMesh != null) {

                    Intent intent = new Intent(ExGroupGridAdapter.this.mContext, ContentActivity.class);
                    intent.putExtra("mCurrMeshAddress", groupInfo.meshAddress);
                    intent.putExtra("name", groupInfo.name);
                    intent.putExtra("page_type", false);
                    ExGroupGridAdapter.this.mContext.startActivity(intent);

                } else {
                    AppUtils.showToastRes(R.string.offline_reminder);
                }
            }
        });
        holder1.mGroupName.setText(groupInfo.name);
        // Empty listeners replace the power handlers that a recycled all-devices holder may still
        // carry, so group tiles send nothing.
        holder1.mGroupOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder1.mGroupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mDescribeView = LayoutInflater.from(mContext).inflate(R.layout.view_group_details_item, parent, false);
        return new GridViewHolder(mDescribeView);
    }

    /**
     * 更新组列表中数据
     */
    public synchronized void refreshData() {
        // The list is rebuilt in ascending key order of the shared array, that is, by group mesh
        // address, skipping null values.
        if (ExLinearAdapter.mGroupArray == null) return;
        mGroupList.clear();
        for (int i = 0; i < ExLinearAdapter.mGroupArray.size(); i++) {
            GroupInfo groupInfo = ExLinearAdapter.mGroupArray.valueAt(i);
            if (groupInfo != null) mGroupList.add(groupInfo);
        }
        ExGroupGridAdapter.this.notifyDataSetChanged();
    }

    private void deleteGroup(final int groupAddress) {
        // The shared array is keyed by group mesh address. An unknown address makes the deletion a
        // no-op.
        GroupInfo groupInfo = ExLinearAdapter.mGroupArray.get(groupAddress);
        if (groupInfo == null) return;
        // A status query for the group address is sent before the local removal.
        MeshCommandSender.queryStatusD7(groupAddress);
        // Type 3 removes the group from mGroupList and redraws the grid. Deleting it from the
        // shared array as well keeps a later refreshData from bringing it back.
        notifyData(groupInfo, -1, 3);
        ExLinearAdapter.mGroupArray.delete(groupAddress);
        if (mGroupRemoveListener != null) mGroupRemoveListener.remove();
    }

    /**
     * 控制界面是否显示所有分组
     *
     * @param isShowAllGroup 是否显示所有分组
     */
    public void setAllGroup(boolean isShowAllGroup) {
        // A full refresh is needed because the item count switches between 1 and the group count
        // plus one.
        this.isShowAllGroup = isShowAllGroup;
        notifyDataSetChanged();
    }

    /**
     * Called after a group has been removed from both the list and the shared array.
     */
    public interface GroupRemoveListener {
        /**
         * 删除监听
         */
        void remove();
    }

    public void setGroupRemoveListener(GroupRemoveListener listener) {
        this.mGroupRemoveListener = listener;
    }

}
