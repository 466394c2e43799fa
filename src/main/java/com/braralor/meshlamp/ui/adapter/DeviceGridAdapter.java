/*
 * Shows mesh devices as a grid of icon-and-name cells and turns presses on each icon into
 * navigation or mesh commands. The list is either rebuilt from a SparseArray or changed one device
 * at a time through refreshData with ADD_DEV, UPDATE_DEV or DEL_DEV, each followed by the matching
 * RecyclerView notification. onBindViewHolder copies a device's status, address, brightness and
 * type into its press listeners. A changed device therefore has to be rebound, for instance via
 * UPDATE_DEV, before presses act on its new state. Toggle and command presses go to
 * MeshCommandSender, and detail presses open ContentActivity or ThirdContentActivity depending on
 * the device type.
 */
package com.braralor.meshlamp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telink.bluetooth.light.ConnectionStatus;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.ContentActivity;
import com.braralor.meshlamp.ui.activity.ThirdContentActivity;
import com.braralor.meshlamp.views.CustomClickImageView;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DeviceInfo2;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.TaskScheduler;

public class DeviceGridAdapter extends RecyclerView.Adapter {
    /**
     * Operation codes for refreshData(DeviceInfo2, int); any other value leaves the list and the
     * view untouched.
     */
    public static final int ADD_DEV = 1;
    public static final int UPDATE_DEV = 2;
    public static final int DEL_DEV = 3;
    private static final String TAG = "DeviceGridAdapter";

    private Activity mContext;
    /**
     * Rows in display order, so position N shows mDeviceList.get(N). It is created empty in the
     * constructor and afterwards only cleared and refilled, never replaced.
     */
    private List<DeviceInfo2> mDeviceList;

    public DeviceGridAdapter(Activity context) {
        mContext = context;
        mDeviceList = new ArrayList<>();
    }

    /**
     * Empties the grid and asks for a full redraw; synchronized on the adapter instance.
     */
    public synchronized void clearCurrData() {
        if (mDeviceList != null) {
            mDeviceList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDeviceList == null || mDeviceList.size() == 0 ? 0 : mDeviceList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        final DeviceInfo2 deviceInfo = mDeviceList.get(position);
        // A null entry returns early, so the recycled holder keeps showing whatever it last bound.
        if (deviceInfo == null) return;
        // These locals are copied once per bind, and the listeners below act on them rather than
        // on later changes to deviceInfo.
        final ConnectionStatus status = deviceInfo.status;
        final int address = deviceInfo.meshAddress;
        final int brightness = deviceInfo.brightness;
        final int deviceType = deviceInfo.type;
        viewHolder.mDeviceIcon.setImageResource(deviceInfo.iconRes);
        viewHolder.mDeviceIcon.setOnPressEventListener(new CustomClickImageView.OnPressEventListener() {
            @Override
            public void onDetailPress() {
                // The upper byte of the type picks the page: a type of 0xa812 shifts to 0xa8. The
                // 0xa8 and 0xa7 branches differ only in the is_switch extra, and both open the
                // page even when the device is offline.
                if (deviceType >> 8 == 0xa8) {
                    Intent intent = new Intent(mContext, ThirdContentActivity.class);
                    intent.putExtra("page_type", 6);
                    intent.putExtra("mCurrMeshAddress", address);
                    intent.putExtra("connect_status", status.getValue());
                    intent.putExtra("is_switch", false);
                    mContext.startActivity(intent);
                } else if (deviceType >> 8 == 0xa7) {
                    Intent intent = new Intent(mContext, ThirdContentActivity.class);
                    intent.putExtra("page_type", 6);
                    intent.putExtra("mCurrMeshAddress", address);
                    intent.putExtra("connect_status", status.getValue());
                    intent.putExtra("is_switch", true);
                    mContext.startActivity(intent);
                } else if (deviceType == 0xc100) {
                    // Under the local "MeshLamp" account this device type only shows a reminder
                    // and never opens a page.
                    if(AppUtils.getAccount().equals("MeshLamp")){
                        AppUtils.showToast(MeshManager.application.getString(R.string.login_reminder));
                    }else{
                        // Unlike the other branches, this one reads deviceInfo.status at press
                        // time instead of the bound copy. It also requires the light service to be
                        // logged in.
                        if (!TelinkLightService.Instance().isLogin() || deviceInfo.status == ConnectionStatus.OFFLINE) {
                            AppUtils.showToastRes(R.string.offline_reminder);
                        } else {
                            Intent intent = new Intent(mContext, ThirdContentActivity.class);
                            intent.putExtra("page_type", 4);
                            intent.putExtra("mCurrMeshAddress", address);
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    // Any other type opens ContentActivity only when the bound status is not
                    // OFFLINE, passing the brightness seen at bind time.
                    if (status == ConnectionStatus.OFFLINE) {
                        AppUtils.showToastRes(R.string.offline_reminder);
                    } else {
                        Intent intent = new Intent(mContext, ContentActivity.class);
                        intent.putExtra("mCurrMeshAddress", address);
                        intent.putExtra("page_type", 0);
                        intent.putExtra("brightness", brightness);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void onTogglePress() {
                // The pulse animation plays even when the device turns out to be offline.
                AppUtils.pulseView(viewHolder.mDeviceIcon);
                if (status == ConnectionStatus.OFFLINE) {
                    AppUtils.showToastRes(R.string.offline_reminder);
                } else if (status == ConnectionStatus.ON) {
                    MeshCommandSender.sendPowerFlag(address, false);
                } else if (status == ConnectionStatus.OFF) {
                    MeshCommandSender.sendPowerFlag(address, true);
                }
            }

            @Override
            public void onCommandPress() {
                if (status == ConnectionStatus.OFFLINE) {
                    AppUtils.showToastRes(R.string.offline_reminder);
                } else {
                    // The Ea command is posted 300 ms after D0 through TaskScheduler rather than
                    // sent straight after it. Because address is captured, the delayed run still
                    // targets this cell's device even if the holder is rebound in the meantime.
                    MeshCommandSender.sendD0Command(address);
                    TaskScheduler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MeshCommandSender.sendEaCommand(address);
                        }
                    }, 300L);
                }
            }
        });
        viewHolder.mDeviceName.setText(deviceInfo.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout, and viewType is ignored.
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_details_item, parent, false));
    }

    /**
     * Replaces the whole list with the non-null values of deviceList in the array's ascending key
     * order; a null argument keeps the current rows. Unlike the flagged refreshData, this path
     * does not sort by meshAddress.
     */
    public void refreshData(SparseArray<DeviceInfo2> deviceList) {
        if (deviceList == null) return;
        mDeviceList.clear();
        DeviceInfo2 deviceInfo;
        for (int i = 0; i < deviceList.size(); i++) {
            deviceInfo = deviceList.valueAt(i);
            if (deviceInfo != null) {
                mDeviceList.add(deviceInfo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新界面调用的方法
     *
     * @param deviceInfo 需要刷新的数据信息对象
     * @param flag       刷新的状态标志
     */
    public void refreshData(DeviceInfo2 deviceInfo, int flag) {
        if (mDeviceList != null) {
            int position = -1;
            switch (flag) {
                case ADD_DEV:
                    mDeviceList.add(deviceInfo);
                    // After adding, the list is re-sorted by ascending meshAddress. A device with
                    // address 5 added to [3, 8] lands at index 1, and that index is the one
                    // reported as inserted.
                    Collections.sort(mDeviceList, new Comparator<DeviceInfo2>() {
                        @Override
                        public int compare(DeviceInfo2 deviceInfo, DeviceInfo2 deviceInfo2) {
                            return deviceInfo.meshAddress - deviceInfo2.meshAddress;
                        }
                    });
                    position = mDeviceList.indexOf(deviceInfo);
                    notifyItemInserted(position);
                    break;
                case UPDATE_DEV:
                    // indexOf relies on DeviceInfo2 equality, so deviceInfo must be, or equal, an
                    // entry already in the list.
                    position = mDeviceList.indexOf(deviceInfo);
                    notifyItemChanged(position);
                    break;
                case DEL_DEV:
                    // The index is read before removal so that notifyItemRemoved gets the slot the
                    // row occupied.
                    position = mDeviceList.indexOf(deviceInfo);
                    mDeviceList.remove(deviceInfo);
                    notifyItemRemoved(position);
                    break;
            }
        }
    }
}
