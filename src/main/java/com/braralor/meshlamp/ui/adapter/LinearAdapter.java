/*
 * Builds the main screen's two-row list: row 0 is a collapsible list of lamp groups backed by
 * GroupGridAdapter, and row 1 is a three-column grid of devices backed by DeviceGridAdapter, each
 * with a title and a count label. Both child adapters and both count labels are created or
 * captured only while their rows are bound, so the refresh methods reach a section only after it
 * has been bound once. Device updates come through the two refreshData methods and are kept in
 * mDevSparseArray for counting. Group data lives in MeshManager.groups, which addGroup extends,
 * persists and then pushes to the group adapter.
 */
package com.braralor.meshlamp.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceInfo2;
import unnamed.GroupInfo;
import unnamed.MeshManager;
import unnamed.AppUtils;

public class LinearAdapter extends RecyclerView.Adapter {
    private final static String TAG = "LinearAdapter";
    private List<String> mLineaItemList;
    private DeviceGridAdapter mDeviceGridAdapter;
    private GroupGridAdapter mGroupGridAdapter;
    /**
     * Devices keyed by mesh address; here it only feeds the device count label, while the grid
     * adapter holds its own copy of the data.
     */
    private SparseArray<DeviceInfo2> mDevSparseArray;
    private Activity mContext;
    private DividerGridItemDecoration mDividerGridItemDecoration;
    /**
     * Captured from the bound rows; refreshData, addGroup and showGroupNum write to these labels,
     * so they must not run before the matching row is bound.
     */
    private TextView mDevNum, mGroupNum;


    public LinearAdapter(List<String> list, Activity context) {
        mLineaItemList = list;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.view_linear_item, parent, false);
        return new LinearItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String currItemName = mLineaItemList.get(position);
        // Only positions 0 and 1 are configured; any further title in the list gets a row whose
        // views stay as inflated.
        switch (position) {
            case 0:
                LinearItemViewHolder itemViewHolder = (LinearItemViewHolder) holder;
                itemViewHolder.mTvItemTile.setText(currItemName);
                itemViewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                // Created once and reused on every rebind, so refreshGroup, addGroup and the
                // listeners below reach the same instance that is set on the inner RecyclerView.
                if (mGroupGridAdapter == null) {
                    mGroupGridAdapter = new GroupGridAdapter(mContext);
                }
                itemViewHolder.mReminderText.setVisibility(View.GONE);
                // addItemDecoration adds one more decoration on each call, so it is done only on
                // the first bind to keep spacing from stacking up on later rebinds.
                if (mDividerGridItemDecoration == null) {
                    mDividerGridItemDecoration = new DividerGridItemDecoration(mContext,
                            (int) AppUtils.dpToPx(5), 0, false);
                    itemViewHolder.mRecyclerView.addItemDecoration(mDividerGridItemDecoration);
                }

                // The label is captured before showGroupNum runs, because showGroupNum writes to
                // mGroupNum.
                mGroupNum = itemViewHolder.mShowDeviceNum;
                showGroupNum();
                itemViewHolder.mRecyclerView.setAdapter(mGroupGridAdapter);
                if (mGroupGridAdapter != null) {
                    mGroupGridAdapter.refreshData();
                }

                // Replaced on every bind; after a group is removed, the label is recounted from
                // MeshManager.groups.
                mGroupGridAdapter.setGroupRemoveListener(new GroupGridAdapter.GroupRemoveListener() {
                    @Override
                    public void remove() {
                        showGroupNum();
                    }
                });

                itemViewHolder.mAddGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addGroup();
                        // isExtend is true while the section is collapsed (the grid starts with all
                        // groups shown). After adding a group, a collapsed section is expanded by
                        // simulating an arrow click, which runs setAllGroup(true).
                        if (itemViewHolder.isExtend) {
                            itemViewHolder.mMoreArrow.performClick();
                        }
                    }
                });

                itemViewHolder.mMoreArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isExtend is read before it is flipped: true means collapsed now, so the
                        // click shows all groups again, and the arrow is rotated to 180.
                        if (itemViewHolder.isExtend) {
                            v.setRotation(180);
                            if (mGroupGridAdapter != null)
                                mGroupGridAdapter.setAllGroup(true);
                        } else {
                            v.setRotation(0);
                            if (mGroupGridAdapter != null)
                                mGroupGridAdapter.setAllGroup(false);
                        }
                        itemViewHolder.isExtend = !itemViewHolder.isExtend;
                    }
                });
                break;
            case 1:
                LinearItemViewHolder itemViewHolder1 = (LinearItemViewHolder) holder;
                itemViewHolder1.mTvItemTile.setText(currItemName);
                itemViewHolder1.mMoreArrow.setVisibility(View.GONE);
                itemViewHolder1.mAddGroup.setVisibility(View.GONE);
                itemViewHolder1.mReminderText.setVisibility(View.VISIBLE);
                mDevNum = itemViewHolder1.mShowDeviceNum;
                // Null until the first device refresh, so on an early bind the count label keeps
                // its inflated state.
                if (mDevSparseArray != null) {
                    itemViewHolder1.mShowDeviceNum.setText("— " + mDevSparseArray.size());
                    itemViewHolder1.mShowDeviceNum.setVisibility(mDevSparseArray.size() == 0 ? View.GONE : View.VISIBLE);
                }
                itemViewHolder1.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                // All item animations are zeroed and change animations are turned off, so device
                // updates appear at once with no fade or slide in the grid.
                itemViewHolder1.mRecyclerView.getItemAnimator().setAddDuration(0);
                itemViewHolder1.mRecyclerView.getItemAnimator().setChangeDuration(0);
                itemViewHolder1.mRecyclerView.getItemAnimator().setMoveDuration(0);
                itemViewHolder1.mRecyclerView.getItemAnimator().setRemoveDuration(0);
                ((SimpleItemAnimator) itemViewHolder1.mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                if (mDeviceGridAdapter == null) {
                    mDeviceGridAdapter = new DeviceGridAdapter(mContext);
                }
                itemViewHolder1.mRecyclerView.setAdapter(mDeviceGridAdapter);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty title list gives zero rows.
        return AppUtils.isEmpty(mLineaItemList) ? 0 : mLineaItemList.size();
    }

    /**
     * 刷新设备列表
     *
     * @param sparseArray
     */
    public void refreshData(SparseArray<DeviceInfo2> sparseArray) {
        // Does nothing until row 1 has been bound and has created mDeviceGridAdapter; an array
        // passed before that is dropped and not kept.
        if (mDeviceGridAdapter != null && sparseArray != null) {
            mDevSparseArray = sparseArray;
            mDeviceGridAdapter.refreshData(mDevSparseArray);
            mDevNum.setText("— " + mDevSparseArray.size());
            mDevNum.setVisibility(mDevSparseArray.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 分组列表刷新
     */
    public void refreshGroup() {
        // notifyDataSetChanged rebinds both rows, which also recounts groups, and then the group
        // adapter reloads its own data.
        if (mGroupGridAdapter != null) {
            notifyDataSetChanged();
            mGroupGridAdapter.refreshData();
        }
    }

    /**
     * 添加或删除设备刷新设备列表
     *
     * @param deviceInfo
     * @param refreshType 设备刷新方式(1、设备添加刷新)
     */
    public void refreshData(DeviceInfo2 deviceInfo, int refreshType) {
        // Created even when the device adapter does not exist yet, so a later call can add to it.
        if (mDevSparseArray == null)
            mDevSparseArray = new SparseArray<>();

        if (mDeviceGridAdapter != null && deviceInfo != null) {
            // Type 1 adds the device keyed by meshAddress, so a repeated address replaces the
            // entry and the count stays the same. Other types are only passed on to the grid
            // adapter and leave mDevSparseArray and its count unchanged.
            if (refreshType == 1) {
                mDevSparseArray.put(deviceInfo.meshAddress, deviceInfo);
            }
            mDeviceGridAdapter.refreshData(deviceInfo, refreshType);
            mDevNum.setText("— " + mDevSparseArray.size());
            mDevNum.setVisibility(mDevSparseArray.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Set by addGroup and read later by the asynchronous success callback when it builds the new
     * GroupInfo.
     */
    private String groupName = "";
    private int groupMeshAddress = 0;
/*
 * 添加分组
 */

    private void addGroup() {
        // Reset first so that a full address range leaves both values empty and fails the check
        // below.
        groupName = "";
        groupMeshAddress = 0x0;
        // Scans 200 addresses, 0x8011 through 0x80d8, and picks the first one not yet in
        // MeshManager.groups. The name suffix is the address minus 0x8010, so 0x8011 becomes group
        // 1 and 0x80d8 becomes group 200.
        for (int i = 0x8011; i < 0x80d9; i++) {
            GroupInfo groupInfo = MeshManager.groups.get(i);
            if (groupInfo == null) {
                groupMeshAddress = i;
                groupName = mContext.getString(R.string.single_group) + (i - 0x8010);
                break;
            }
        }

        // Reached when all 200 addresses are taken; nothing is created or stored.
        if (TextUtils.isEmpty(groupName) || groupMeshAddress == 0) {
            AppUtils.showToast("sorry, your groups number too much!!!");
            return;
        }

        // When this is true, the group is first created through currentMesh.addGroup and is stored
        // only on success, together with the returned groupId. Otherwise it is stored locally at
        // once, with an empty id column.
        if (AppUtils.isSupportedBrand()) {
            // The address is passed as a decimal string, so 0x8011 becomes "32785".
            MeshManager.currentMesh.addGroup(groupName, Integer.toString(groupMeshAddress), new IAddGroupCallback() {
                @Override
                public void onError(String code, String error) {
                    AppUtils.showToast(error);
                }

                @Override
                public void onSuccess(final long groupId) {
                    final GroupInfo groupInfo = new GroupInfo();
                    groupInfo.meshAddress = groupMeshAddress;
                    groupInfo.groupId = groupId;
                    groupInfo.name = groupName;
                    groupInfo.type = 0;
                    groupInfo.deviceAddresses = new SparseArray<>();
                    groupInfo.tuyaGroup = TuyaBlueMesh.newMeshGroupInstance(groupId);
                    groupInfo.deviceIds = new ArrayList<>();//用于存储组的设备信息

                    // The table name is switched to the current mesh's group table before
                    // insertGroup, so the row is written to that mesh's table.
                    MeshManager.getGroupStore().setTableName(MeshManager.getInstance().getCurrentMesh().groupTable);
                    MeshManager.getGroupStore().insertGroup(groupInfo.name, Integer.toString(groupInfo.meshAddress), "", "",
                            "", "0", Long.toString(groupId), "");
                    MeshManager.groups.put(groupInfo.meshAddress, groupInfo);

                    // The adapter and the count label are updated in a task posted to
                    // MeshManager.handler, not inside the SDK callback.
                    MeshManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mGroupGridAdapter != null)
                                mGroupGridAdapter.notifyData(groupInfo, -1, 1);

                            showGroupNum();
                        }
                    });
                }
            });
        } else {
            // Local-only path: the same record as the success path, but without groupId or
            // tuyaGroup.
            final GroupInfo newGroup = new GroupInfo();
            newGroup.meshAddress = groupMeshAddress;
            newGroup.name = groupName;
            newGroup.type = 0;
            newGroup.deviceAddresses = new SparseArray<>();
            newGroup.deviceIds = new ArrayList<>();//用于存储组的设备信息

            MeshManager.getGroupStore().setTableName(MeshManager.getInstance().getCurrentMesh().groupTable);
            MeshManager.getGroupStore().insertGroup(newGroup.name, Integer.toString(newGroup.meshAddress), "", "",
                    "", "0", "", "");
            MeshManager.groups.put(newGroup.meshAddress, newGroup);

            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mGroupGridAdapter != null)
                        mGroupGridAdapter.notifyData(newGroup, -1, 1);
                    showGroupNum();
                }
            });
        }
    }

    /**
     * Shows "— n" from the size of MeshManager.groups and hides the label when n is 0. It needs
     * mGroupNum to have been captured by binding row 0.
     */
    private void showGroupNum() {
        if (MeshManager.groups != null) {
            mGroupNum.setText("— " + MeshManager.groups.size());
            mGroupNum.setVisibility(MeshManager.groups.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 清除组和设备的临时数据
     */
    public void clearCurrData() {
        // Runs only once the device row has created its adapter; groups are not touched.
        if (mDeviceGridAdapter != null) {
            mDeviceGridAdapter.clearCurrData();
            if (mDevSparseArray != null) {
                mDevSparseArray.clear();
            }
        }
    }

    /**
     * One holder type serves both rows; each row hides or shows the arrow, the add button and the
     * reminder text for its own role.
     */
    public class LinearItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mMoreArrow;//显示更多的房间
        private View mAddGroup;//添加分组
        private TextView mTvItemTile;
        private RecyclerView mRecyclerView;
        private TextView mShowDeviceNum;
        private TextView mReminderText;
        private boolean isExtend = false;//是否展开

        public LinearItemViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.specific_data_recyclerView);
            mMoreArrow = (ImageView) itemView.findViewById(R.id.iv_more_room);
            mAddGroup = itemView.findViewById(R.id.main_item_add_group);
            mTvItemTile = (TextView) itemView.findViewById(R.id.tv_main_item_title);
            mShowDeviceNum = (TextView) itemView.findViewById(R.id.tv_current_num);
            mReminderText = (TextView) itemView.findViewById(R.id.item_reminder_text);
        }
    }
}
