/*
 * Hosts a two-row outer list: row 0 is the group section, shown as a vertical list from an
 * ExGroupGridAdapter, and row 1 is the device section, shown as a three-column grid from an
 * ExDeviceGridAdapter. Both inner adapters and the count labels are captured lazily while the rows
 * are bound, so the public refresh methods do nothing until the matching row has been bound once.
 * Groups live in the static mGroupArray, keyed by their mesh address, and addGroup posts its
 * display update to MeshManager.handler. Device counts come from mDevSparseArray, which the
 * refreshData overloads replace or extend.
 */
package com.braralor.meshlamp.ui.experience;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DeviceInfo2;
import unnamed.GroupInfo;
import unnamed.MeshManager;

/**
 * Row count follows the title list, but only positions 0 and 1 get content in onBindViewHolder;
 * any further rows are inflated and left as laid out.
 */
public class ExLinearAdapter extends RecyclerView.Adapter {
    private Activity mContext;
    private static final String TAG = "ExLinearAdapter";
    private ExDeviceGridAdapter mDeviceGridAdapter;
    private List<String> mLineaItemList;
    private DividerGridItemDecoration mDividerGridItemDecoration;
    private TextView mGroupNum;
    private TextView mDevNum;
    private SparseArray<DeviceInfo2> mDevSparseArray;
    private String groupName = "";
    private int groupMeshAddress = 0;
    private ExGroupGridAdapter mGroupGridAdapter;
    /**
     * Static, so every adapter instance and any other code in the package see the same groups for
     * the life of the process; addGroup writes to it and showGroupNum reads its size.
     */
    public static SparseArray<GroupInfo> mGroupArray = new SparseArray<>();


    /**
     * The name is built before the limit check from the current count plus one, so with 3 groups
     * it ends in 4. Since the check is a strict greater-than, a 201st group is still accepted at
     * size 200, and only the next attempt is refused.
     */
    private void addGroup() {
        groupName = mContext.getString(R.string.single_group) + (mGroupArray.size() + 1);

        if (mGroupArray.size() > 200) {
            AppUtils.showToast("sorry, your groups number too much!!!");
            return;
        }
        final GroupInfo group = new GroupInfo();
        // Ids come out as size - 65535, e.g. 0 groups gives -65535 and 2 gives -65533; they stay
        // negative while under 65535 groups exist. After a removal, an id already in use is
        // skipped by stepping upward to the next free one.
        group.meshAddress = mGroupArray.size() - 0xffff;
        while (mGroupArray.indexOfKey(group.meshAddress) >= 0) {
            group.meshAddress++;
        }
        group.name = groupName;
        group.type = 0;
        group.deviceAddresses = new SparseArray<>();
        group.deviceIds = new ArrayList<>();
        //添加到组列表中
        mGroupArray.put(group.meshAddress, group);
        // The group is already in mGroupArray when the runnable runs, so the count shown by
        // showGroupNum includes it.
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {

                //刷新组显示
                if (mGroupGridAdapter != null) {
                    mGroupGridAdapter.notifyData(group, -1, 1);
                }
                showGroupNum();
            }
        });


    }

    /**
     * Relies on mGroupNum having been set by binding row 0; its callers (the add button, the
     * remove listener and the binding itself) all start from that row. A count of zero hides the
     * label.
     */
    private void showGroupNum() {
        if (mGroupArray != null) {
            mGroupNum.setText("— " + mGroupArray.size());
            mGroupNum.setVisibility(mGroupArray.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public ExLinearAdapter(List<String> datas, Activity context) {
        this.mLineaItemList = datas;
        this.mContext = context;
    }


    @Override
    public int getItemCount() {
        // A null or empty title list gives no rows.
        return AppUtils.isEmpty(mLineaItemList) ? 0 : mLineaItemList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        String data = mLineaItemList.get(position);
        // device
        if (position == 1) {
            LinearItemViewHolder linearItemViewHolder = (LinearItemViewHolder) viewHolder;
            linearItemViewHolder.mTvItemTile.setText(data);
            linearItemViewHolder.mMoreArrow.setVisibility(View.GONE);
            linearItemViewHolder.mAddGroup.setVisibility(View.GONE);
            linearItemViewHolder.mReminderText.setVisibility(View.VISIBLE);
            // The label is kept so later refreshData calls can update the device count without
            // rebinding.
            mDevNum = ((LinearItemViewHolder) viewHolder).mShowDeviceNum;
            // Before any device data arrives, the label keeps whatever the layout gives it.
            if (mDevSparseArray != null) {
                linearItemViewHolder.mShowDeviceNum.setText("— " + mDevSparseArray.size());
                linearItemViewHolder.mShowDeviceNum.setVisibility(mDevSparseArray.size() == 0 ? View.GONE : View.VISIBLE);
            }

            linearItemViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Zero durations and no change animations make grid refreshes appear at once instead
            // of cross-fading.
            linearItemViewHolder.mRecyclerView.getItemAnimator().setAddDuration(0);
            linearItemViewHolder.mRecyclerView.getItemAnimator().setChangeDuration(0);
            linearItemViewHolder.mRecyclerView.getItemAnimator().setMoveDuration(0);
            linearItemViewHolder.mRecyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) (linearItemViewHolder.mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

            // Created once and reused across rebinds, so the devices it holds survive
            // notifyDataSetChanged.
            if (mDeviceGridAdapter == null) {
                mDeviceGridAdapter = new ExDeviceGridAdapter(mContext);
            }

            linearItemViewHolder.mRecyclerView.setAdapter(mDeviceGridAdapter);
        }
        //组
        else if (position == 0) {
            final LinearItemViewHolder linearItemViewHolder = (LinearItemViewHolder) viewHolder;
            linearItemViewHolder.mTvItemTile.setText(data);
            linearItemViewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (mGroupGridAdapter == null) {
                mGroupGridAdapter = new ExGroupGridAdapter(mContext);
            }
            linearItemViewHolder.mReminderText.setVisibility(View.GONE);
            // The decoration is attached only the first time the group row is bound; adding it on
            // every bind would stack extra spacing.
            if (mDividerGridItemDecoration == null) {
                mDividerGridItemDecoration = new DividerGridItemDecoration(mContext, (int) AppUtils.dpToPx(5.0), 0, false);
                linearItemViewHolder.mRecyclerView.addItemDecoration(mDividerGridItemDecoration);
            }
            mGroupNum = linearItemViewHolder.mShowDeviceNum;
            showGroupNum();
            linearItemViewHolder.mRecyclerView.setAdapter(mGroupGridAdapter);
            if (mGroupGridAdapter != null) {
                // This reloads group data each time the row binds, which is how refreshGroup
                // reaches the display.
                mGroupGridAdapter.refreshData();

            }

            // This keeps the group count label in step when the inner adapter removes a group.
            mGroupGridAdapter.setGroupRemoveListener(new ExGroupGridAdapter.GroupRemoveListener() {
                @Override
                public void remove() {
                    showGroupNum();
                }
            });


            linearItemViewHolder.mAddGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGroup();
                    // isExtend is true while the list is collapsed; after an add, the arrow click is
                    // replayed to show all groups again, which also flips isExtend.
                    if (((LinearItemViewHolder) viewHolder).isExtend) {
                        ((LinearItemViewHolder) viewHolder).mMoreArrow.performClick();
                    }

                }
            });
            // isExtend starts false. The first click takes the else branch, setting rotation 0 and
            // calling setAllGroup(false), then sets isExtend to true. The second click rotates the
            // arrow to 180, calls setAllGroup(true) and sets isExtend back to false.
            linearItemViewHolder.mMoreArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((LinearItemViewHolder) viewHolder).isExtend) {
                        v.setRotation(180);
                        if (mGroupGridAdapter != null) {
                            mGroupGridAdapter.setAllGroup(true);
                        }
                    } else {
                        v.setRotation(0);
                        if (mGroupGridAdapter != null) {
                            mGroupGridAdapter.setAllGroup(false);
                        }
                    }
                    ((LinearItemViewHolder) viewHolder).isExtend = !((LinearItemViewHolder) viewHolder).isExtend;
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both rows use the same layout whatever the viewType; onBindViewHolder hides or shows
        // parts by position.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.view_linear_item, parent, false);
        return new LinearItemViewHolder(view);
    }


    /**
     * The map is stored by reference and handed on. The call is ignored when devices is null or
     * the device row has not been bound yet. In the latter case mDevNum is also unset, which is
     * why both conditions go together.
     */
    public void refreshData(SparseArray<DeviceInfo2> devices) {
        if (mDeviceGridAdapter != null && devices != null) {
            mDevSparseArray = devices;
            mDeviceGridAdapter.refreshData(mDevSparseArray);
            mDevNum.setText("— " + mDevSparseArray.size());
            mDevNum.setVisibility(mDevSparseArray.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * notifyDataSetChanged rebinds both rows, which rewires the group row's listeners and label
     * before the group data is reloaded.
     */
    public void refreshGroup() {
        if (mGroupGridAdapter != null) {
            notifyDataSetChanged();
            mGroupGridAdapter.refreshData();
        }
    }

    /**
     * The map is created even when the call is then ignored. Types other than 1 are passed to the
     * grid adapter but leave mDevSparseArray, and so the count shown, unchanged.
     */
    public void refreshData(DeviceInfo2 addDeviceInfo, int type) {
        if (mDevSparseArray == null) {
            mDevSparseArray = new SparseArray<>();
        }
        if (mDeviceGridAdapter != null && addDeviceInfo != null) {
            // type 1 adds the device
            if (type == 1)
                mDevSparseArray.put(addDeviceInfo.meshAddress, addDeviceInfo);

            mDeviceGridAdapter.refreshData(addDeviceInfo, type);
            mDevNum.setText("— " + mDevSparseArray.size());
            mDevNum.setVisibility(mDevSparseArray.size() == 0 ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * isExtend is per holder, so a row bound onto a fresh holder starts with the group list in its
     * initial state.
     */
    public class LinearItemViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecyclerView;
        private ImageView mMoreArrow;
        private View mAddGroup;
        private TextView mTvItemTile;
        private TextView mShowDeviceNum;
        private TextView mReminderText;
        private boolean isExtend = false;

        public LinearItemViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.specific_data_recyclerView);
            mMoreArrow = itemView.findViewById(R.id.iv_more_room);
            mAddGroup = itemView.findViewById(R.id.main_item_add_group);
            mTvItemTile = itemView.findViewById(R.id.tv_main_item_title);
            mShowDeviceNum = itemView.findViewById(R.id.tv_current_num);
            mReminderText = itemView.findViewById(R.id.item_reminder_text);

        }
    }


}
