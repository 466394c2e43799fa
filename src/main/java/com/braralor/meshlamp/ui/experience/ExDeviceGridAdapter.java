/*
 * Shows a list of DeviceInfo2 entries in a RecyclerView, binding each item's icon, name and press
 * listeners. Data arrives in one of two ways: refreshData(SparseArray) replaces the whole list
 * with a snapshot, and refreshData(DeviceInfo2, int) applies a single add, update or delete with
 * fine-grained notifications. Only an add re-sorts the list by mesh address. A long press or
 * detail press on a device that is not offline opens ContentActivity for that device. A toggle
 * press flips the in-memory ON/OFF status and recomputes the icon through switchDevice. Offline
 * devices get a reminder toast instead.
 */
package com.braralor.meshlamp.ui.experience;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telink.bluetooth.light.ConnectionStatus;
import com.braralor.meshlamp.ui.activity.ContentActivity;
import com.braralor.meshlamp.ui.adapter.DeviceViewHolder;
import com.braralor.meshlamp.views.CustomClickImageView;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DeviceInfo2;

public class ExDeviceGridAdapter extends RecyclerView.Adapter{

    private static final String TAG = "ExDeviceGridAdapter";
    private Activity mContext;
    /**
     * Owned by the adapter and never null after construction. Entries are the caller's objects,
     * and a toggle press changes their status and iconRes in place.
     */
    private List<DeviceInfo2> mDeviceList; //设备列表数据
    /**
     * Mode codes taken by the second argument of refreshData(DeviceInfo2, int). Any other value
     * matches no case and does nothing.
     */
    public static final int ADD_DEV = 1;
    public static final int UPDATE_DEV = 2;
    public static final int DEL_DEV = 3;
    /**
     * These negative values are matched against DeviceInfo2.meshAddress in switchDevice, so only
     * entries holding one of these three addresses get an on or off icon.
     */
    private static final int A_BULB_LAMP = -1; //A型灯
    private static final int VLZ_LIGHT = -2;   //VLZ灯
    private static final int FLOOR_LAMP = -3;   //落地灯

    public ExDeviceGridAdapter(Activity ctx) {
        mContext = ctx;
        mDeviceList = new ArrayList<>();
    }

    //获取设备图标的id
    private int switchDevice(DeviceInfo2 deviceInfo) {
        // Stays 0 when the status is OFFLINE or when the mesh address matches none of the three
        // constants. For example, ON with address -2 yields the ceiling-light-on drawable, while
        // ON with address 5 yields 0.
        int res = 0;
        ConnectionStatus status = deviceInfo.status;
        // Switching on an enum requires a non-null status, because a null one throws
        // NullPointerException here.
        switch (status) {
            case ON: {
                switch (deviceInfo.meshAddress) {
                    case A_BULB_LAMP:
                        res = R.drawable.icon_device_a_bulb_light_on;
                        break;
                    case VLZ_LIGHT:
                        res = R.drawable.icon_device_ceiling_light_on;
                        break;
                    case FLOOR_LAMP:
                        res = R.drawable.icon_device_table_lamp_on;
                        break;
                }
                break;
            }
            case OFF: {
                switch (deviceInfo.meshAddress) {
                    case A_BULB_LAMP:
                        res = R.drawable.icon_device_a_bulb_light_off;
                        break;
                    case VLZ_LIGHT:
                        res = R.drawable.icon_device_ceiling_light_off;
                        break;
                    case FLOOR_LAMP:
                        res = R.drawable.icon_device_table_lamp_off;
                        break;
                }
                break;
            }
            case OFFLINE:
                break;
        }
        return res;
    }

    @Override
    public int getItemCount() {
        // Yields 0 for a null or empty list and the list size otherwise.
        return (mDeviceList==null || mDeviceList.size()==0) ? 0 : mDeviceList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DeviceViewHolder instances.
        final DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        final DeviceInfo2 deviceInfo = mDeviceList.get(position);
        // Null entries are skipped. The snapshot refresh filters them out, but ADD_DEV adds its
        // argument as given.
        if (deviceInfo == null) return;
        //灯的状态
        final ConnectionStatus connStatus = deviceInfo.status;
        //灯在mesh中的ID
        final int meshAddress = deviceInfo.meshAddress;
        //灯的亮度
        final int brightness =deviceInfo.brightness;
        //灯的flag
        final int flag =  deviceInfo.flag;
        // Uses the stored iconRes. switchDevice only rewrites it after a toggle, so a fresh entry
        // shows whatever its provider set.
        viewHolder.mDeviceIcon.setImageResource(deviceInfo.iconRes);
        // The listeners capture the status, address and brightness at bind time. After a toggle,
        // the full notifyDataSetChanged rebinds the item, so the next press sees the new status.
        viewHolder.mClickArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press consumes the event in both branches.
                if (connStatus == ConnectionStatus.OFFLINE) {
                    AppUtils.showToastRes(R.string.offline_reminder);
                    return true;
                } else {
                    Intent intent = new Intent(ExDeviceGridAdapter.this.mContext, ContentActivity.class);
                    // The screen receives the device's mesh address, page type 0 and the
                    // brightness captured at bind time.
                    intent.putExtra("mCurrMeshAddress", meshAddress);
                    intent.putExtra("page_type", 0);
                    intent.putExtra("brightness", brightness);
                    ExDeviceGridAdapter.this.mContext.startActivity(intent);
                }
                return true;
            }
        });


        // The image view tells three kinds of press apart. Each kind gets its own handler below.
        viewHolder.mDeviceIcon.setOnPressEventListener(new CustomClickImageView.OnPressEventListener() {

            @Override
            public void onDetailPress() {
                if (connStatus == ConnectionStatus.OFFLINE) {
                    AppUtils.showToastRes(R.string.offline_reminder);
                } else {
                    Intent intent = new Intent(ExDeviceGridAdapter.this.mContext, ContentActivity.class);
                    intent.putExtra("mCurrMeshAddress", meshAddress);
                    intent.putExtra("page_type", 0);
                    intent.putExtra("brightness", brightness);
                    ExDeviceGridAdapter.this.mContext.startActivity(intent);
                }
            }

            @Override
            public void onCommandPress() {

                // A command press only shows a login reminder, whatever the device status.
                AppUtils.showToast(mContext.getString(R.string.login_remind));
            }

            @Override
            public void onTogglePress() {
               // The pulse runs before the status check, so offline devices pulse too before the
               // toast.
               AppUtils.pulseView( viewHolder.mDeviceIcon );
              if (connStatus == ConnectionStatus.OFFLINE) {

                    AppUtils.showToastRes(R.string.offline_reminder);
                    return;

              }else if(connStatus == ConnectionStatus.ON)
              {
                    // Only the DeviceInfo2 in memory is flipped here and the icon is recomputed
                    // from the new status; no mesh command is sent.
                    deviceInfo.status = ConnectionStatus.OFF;
                    // switchDevice reads the status just written. For example, ON to OFF with
                    // meshAddress -1 gives the A-bulb off icon.
                    deviceInfo.iconRes =switchDevice(deviceInfo);
               }else if(connStatus == ConnectionStatus.OFF)
              {
                    deviceInfo.status = ConnectionStatus.ON;
                    deviceInfo.iconRes =switchDevice(deviceInfo);
               }

              // A full refresh rebinds every item, which replaces the stale values captured by
              // this item's listeners.
              notifyDataSetChanged();

            }

        });

        viewHolder.mDeviceName.setText(deviceInfo.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_details_item, parent, false);
        return new DeviceViewHolder(view);
    }

    /**
     * A null argument leaves the current list untouched. Null values inside the array are dropped.
     */
    public void refreshData(SparseArray<DeviceInfo2> curr) {
        if (curr == null) return;

        // The list is rebuilt in SparseArray key order, which is ascending by key.
        mDeviceList.clear();
        for (int i = 0; i < curr.size(); i++) {
            DeviceInfo2 deviceInfo = curr.valueAt(i);
            if (deviceInfo != null) mDeviceList.add(deviceInfo);
        }
        ExDeviceGridAdapter.this.notifyDataSetChanged();
    }


    /**
     * 刷新设备列表
     *
     * @param deviceInfo 设备信息
     * @param position   刷新的方式
     */
    public void refreshData(DeviceInfo2 deviceInfo, int position) {
        if (mDeviceList == null) return;
        // Despite its name, position carries the ADD_DEV, UPDATE_DEV or DEL_DEV mode and not a
        // list index.
        switch (position) {
            case ADD_DEV:
                mDeviceList.add(deviceInfo);
// 设备列表排序
                Collections.sort(mDeviceList, new Comparator<DeviceInfo2>() {
                    @Override
                    public int compare(DeviceInfo2 o1, DeviceInfo2 o2) {
                        // Orders by ascending mesh address. For example, -1 sorts before 7 because
                        // -1 - 7 is negative.
                        return o1.meshAddress - o2.meshAddress;
                    }
                });
                // The index is looked up after sorting, so the inserted position matches the
                // entry's sorted place. indexOf finds the first element equal to the argument.
                notifyItemInserted(mDeviceList.indexOf(deviceInfo));
                break;
            case UPDATE_DEV:
                // The entry is expected to already be in the list, having been changed in place by
                // the caller.
                notifyItemChanged(mDeviceList.indexOf(deviceInfo));
                break;
            case DEL_DEV:
                // The index must be taken before removal, because after it indexOf would no longer
                // find the entry.
                int position1 = mDeviceList.indexOf(deviceInfo);
                mDeviceList.remove(deviceInfo);
                notifyItemRemoved(position1);
                break;
        }
    }


}
