/*
 * Lets the user edit one group's members. It loads the group named by the intent and all devices,
 * then shows current members and candidate devices in two 4-column grids, handing each cell tap to
 * a click listener. Those listeners, their SDK callbacks and hide timers share this activity's
 * state: the two lists, mGroup, and mAddLocation/mDelLocation, which pick the single cell per grid
 * that shows its confirm mark. Each confirmed move calls allocDeviceGroup to message the device
 * and updateGroupList to store the new member set, so leaving the screen needs no save step.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telink.TelinkApplication;
import com.telink.bluetooth.light.ConnectionStatus;
import com.umeng.analytics.MobclickAgent;
import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupInfo;
import unnamed.LampJsonUtils;
import unnamed.MeshCommandSender;
import unnamed.StatusBarUtil;
import unnamed.MeshManager;
import unnamed.DeviceInfo2;

public class GroupEditDevActivity extends BaseActivity {

    private RecyclerView mRlCurrentDevice;
    private RecyclerView mRlNotAddedDevice;
    private RelativeLayout mRlayoutBack;
    private TextView mTvDone;

    DeviceAddedAdapter mAddedAdapter;
    /**
     * Group address from the intent extra, or 0xffff if the extra is absent; it is used to look up
     * mGroup and as the group id in commands and storage.
     */
    private int mMeshAddress;
    List<DeviceInfo2> mAddedGroupList;
    List<DeviceInfo2> mNoAddedGroupList;
    GroupInfo mGroup;
    DeviceNotAddedAdapter mNotAddedAdapter;

    /**
     * Positions of the one marked cell in the member grid and in the not-added grid, with -1
     * meaning no cell is marked; the adapters compare them on each bind.
     */
    int mAddLocation = -1;
    int mDelLocation = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit_dev);
        // Runs before initData so that, when the mode is -1, the process ends before any group
        // data is read.
        restart();
        // 状态栏颜色设置
        StatusBarUtil.setStatusBarColor(this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        // initData must run before initViews, which attaches the adapters it creates.
        initData();
        findViews();
        initViews();
    }

    private void restart() {
        if (MeshManager.getInstance().getMode() == -1) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application context
            // rather than an activity.
            Intent intent = new Intent(TelinkApplication.getInstance(), LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TelinkApplication.getInstance().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void initData() {
        mMeshAddress = getIntent().getIntExtra("mCurrMeshAddress", 0xffff);
        // Groups and devices load only when MeshManager has not cached them yet.
        if (MeshManager.groups == null) {
            MeshManager.getInstance().loadGroups();
        }
        if (MeshManager.devices == null) {
            MeshManager.getInstance().loadDevices();
        }
        // mGroup is not null-checked here; an unknown group address throws on the loop below.
        // Member addresses no longer in the device map are skipped.
        mGroup = MeshManager.groups.get(mMeshAddress);
        mAddedGroupList = new ArrayList<>();
        mNoAddedGroupList = new ArrayList<>();
        for (int i = 0; i < mGroup.deviceAddresses.size(); i++) {
            int deviceAddress = mGroup.deviceAddresses.valueAt(i);
            DeviceInfo2 addedDevice = MeshManager.devices.get(deviceAddress);
            if (addedDevice != null)
                mAddedGroupList.add(addedDevice);
        }
        // 初始化
        for (int i = 0; i < MeshManager.devices.size(); i++) {
            DeviceInfo2 deviceInfo = MeshManager.devices.get(MeshManager.devices.keyAt(i));
            // Devices of type 49408 and devices whose status is null or OFFLINE are left out of
            // the initial not-added list.
            if (deviceInfo.type != 49408) {
                if (deviceInfo.status != null && deviceInfo.status != ConnectionStatus.OFFLINE)
                    mNoAddedGroupList.add(deviceInfo);
            }
        }
        // Drops members from the candidates, with each member removing at most one match found
        // from the end; for example, members [5] and candidates [3,5,7] leave candidates [3,7].
        for (int i = 0; i < mAddedGroupList.size(); i++) {
            int deviceAddress = mAddedGroupList.get(i).meshAddress;
            for (int j = mNoAddedGroupList.size() - 1; j >= 0; j--) {
                if (deviceAddress == mNoAddedGroupList.get(j).meshAddress) {
                    mNoAddedGroupList.remove(mNoAddedGroupList.get(j));
                    break;
                }
            }
        }

        // The adapters read the two lists live, so later moves need only notifyDataSetChanged.
        mNotAddedAdapter = new DeviceNotAddedAdapter(this);
        mAddedAdapter = new DeviceAddedAdapter(this);

    }

    private void findViews() {
        mRlCurrentDevice = (RecyclerView) this.findViewById(R.id.rl_edit_current_device);
        mRlNotAddedDevice = (RecyclerView) this.findViewById(R.id.rl_edit_device_not_added);
        mRlayoutBack = findViewById(R.id.ll_back_view);
        mTvDone = findViewById(R.id.tv_done);
    }

    private void initViews() {
        mRlCurrentDevice.setLayoutManager(new GridLayoutManager(this, 4));
        // The color #00FFFFFF has zero alpha, so the size-8 divider draws invisibly.
        mRlCurrentDevice.addItemDecoration(new DividerGridItemDecoration(this, 8, Color.parseColor("#00FFFFFF")));
        mRlCurrentDevice.setAdapter(mAddedAdapter);
        mRlNotAddedDevice.setLayoutManager(new GridLayoutManager(this, 4));
        mRlNotAddedDevice.addItemDecoration(new DividerGridItemDecoration(this, 8, Color.parseColor("#00FFFFFF")));
        mRlNotAddedDevice.setAdapter(mNotAddedAdapter);
        mRlayoutBack.setOnClickListener(mFinishOnClickListener);
        mTvDone.setOnClickListener(mFinishOnClickListener);
    }

    /**
     * Back and Done both just finish, because every confirmed move was already sent and stored.
     */
    private View.OnClickListener mFinishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Sends opcode 0xD7 straight to the device's own mesh address with a 3-byte payload: a flag (1
     * join, 0 leave), then the group address low byte first.
     */
    final void allocDeviceGroup(DeviceInfo2 deviceInfo, boolean isDelGroup) {
        int dstAddress = deviceInfo.meshAddress;
        byte[] params = {0x01, 0x12, 0x0a};
        // For example, group 0x8003 gives params {flag, 0x03, 0x80}; the initial 0x12 and 0x0a are
        // always overwritten.
        params[1] = (byte) (mMeshAddress & 0xFF);
        params[2] = (byte) ((mMeshAddress >> 8) & 0xFF);
        if (isDelGroup) {
            // divid group
            params[0] = 0x00;
            MeshCommandSender.sendCommand(dstAddress, (byte) 0xD7, params);

        } else {
            // add group
            params[0] = 0x01;
            MeshCommandSender.sendCommand(dstAddress, (byte) 0xD7, params);
        }
    }

    /**
     * Grid of devices outside the group; a cell shows the add mark when its position equals
     * mDelLocation.
     */
    public class DeviceNotAddedAdapter extends RecyclerView.Adapter {

        private Context mContext;

        public DeviceNotAddedAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
            DeviceInfo2 deviceInfo = mNoAddedGroupList.get(position);
            deviceInfo.refresh();
            holder.ivIcon.setImageResource(deviceInfo.iconRes);
            holder.tvName.setText(deviceInfo.name);
            holder.ivMarkIcon.setImageResource(R.drawable.icon_group_add);
            holder.tvMarkTitle.setText(getString(R.string.add));

            if (mDelLocation == position)
                holder.llayoutMark.setVisibility(View.VISIBLE);
            else
                holder.llayoutMark.setVisibility(View.GONE);
            // A new listener is created on each bind, so it captures the current holder and
            // position, and moves after notifyDataSetChanged use fresh indexes.
            holder.llayoutItem.setOnClickListener(new DeviceNotAddedClickListener(GroupEditDevActivity.this, this, holder, deviceInfo, position));
        }

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int itemType) {
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.view_device_edit_item, parent, false);
            DeviceViewHolder holder = new DeviceViewHolder(v);
            return holder;
        }

        @Override
        public int getItemCount() {
            // Returns 0 when there is no group, so the grid stays empty.
            if (mGroup == null || mGroup.deviceAddresses == null) {
                return 0;
            } else {
                return mNoAddedGroupList.size();
            }
        }

    }

    /**
     * Grid of current members; a cell shows the delete mark when its position equals mAddLocation.
     */
    public class DeviceAddedAdapter extends RecyclerView.Adapter {

        private Context mContext;

        public DeviceAddedAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
            DeviceInfo2 deviceInfo = mAddedGroupList.get(position);
            deviceInfo.refresh();
            holder.ivIcon.setImageResource(deviceInfo.iconRes);
            holder.tvName.setText(deviceInfo.name);
            holder.ivMarkIcon.setImageResource(R.drawable.group_icon_delete_dev);
            holder.tvMarkTitle.setText(getString(R.string.del));
            if (mAddLocation == position)
                holder.llayoutMark.setVisibility(View.VISIBLE);
            else
                holder.llayoutMark.setVisibility(View.GONE);
            // Same per-bind listener as the other grid, here leading to removal.
            holder.llayoutItem.setOnClickListener(new DeviceAddedClickListener(GroupEditDevActivity.this, this, holder, deviceInfo, position));
        }

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int itemType) {
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.view_device_edit_item, parent, false);
            DeviceViewHolder holder = new DeviceViewHolder(v);
            return holder;
        }

        @Override
        public int getItemCount() {
            if (mGroup == null || mGroup.deviceAddresses == null) {
                return 0;
            } else {
                return mAddedGroupList.size();
            }
        }

    }

    /**
     * Stores the given list as the group's members, then, on MeshManager.handler, queries the
     * state of each id in mGroup.deviceIds using the group address.
     */
    final void updateGroupList(List<DeviceInfo2> list) {
        // Each address maps to itself, as in deviceAddresses; the map is turned into JSON and
        // saved under the group address as text.
        SparseArray<Integer> ids = new SparseArray<>();
        for (int i = 0; i < list.size(); i++)
            ids.put(list.get(i).meshAddress, list.get(i).meshAddress);
        MeshManager.getGroupStore().updateGroupDevices(LampJsonUtils.idSparseToJsonString(ids), String.valueOf(mMeshAddress));

        // Queries run only when deviceIds is non-empty, and this method does not update deviceIds.
        if (mGroup.deviceIds != null && mGroup.deviceIds.size() > 0)
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int t : mGroup.deviceIds) {
                        int k = t;
                        MeshCommandSender.queryState(k, mGroup.meshAddress);
                        try {
                            // The 300 ms pause after each query runs on the handler's thread, so 4
                            // ids keep that thread busy for about 1.2 s.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    /**
     * Holds one grid cell; llayoutMark is package-visible because the click listeners and hide
     * tasks toggle it directly.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llayoutItem;
        LinearLayout llayoutMark;
        private ImageView ivIcon;
        private TextView tvName;
        private ImageView ivMarkIcon;
        private TextView tvMarkTitle;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            llayoutItem = (LinearLayout) itemView.findViewById(R.id.llayout_item);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_device_edit_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_device_edit_name);
            llayoutMark = (LinearLayout) itemView.findViewById(R.id.llayout_mark);
            ivMarkIcon = (ImageView) itemView.findViewById(R.id.iv_device_mark_img);
            tvMarkTitle = (TextView) itemView.findViewById(R.id.tv_device_mark_name);
        }

    }

    /**
     * The analytics agent is paused and resumed in step with the activity lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
