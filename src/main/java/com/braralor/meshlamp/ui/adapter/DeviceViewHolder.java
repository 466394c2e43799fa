/*
 * Holds the icon, name and click-area views of one device cell, looked up once from the inflated
 * item layout so that DeviceGridAdapter's binding code can reach them without repeated
 * findViewById calls.
 */
package com.braralor.meshlamp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braralor.meshlamp.views.CustomClickImageView;
import com.ws.mesh.asled.R;

public class DeviceViewHolder extends RecyclerView.ViewHolder{
    public CustomClickImageView mDeviceIcon;
    public TextView mDeviceName;
    public LinearLayout mClickArea;
    public DeviceViewHolder(View itemView) {
        super(itemView);
        mDeviceIcon = (CustomClickImageView) itemView.findViewById(R.id.iv_device_icon);
        mDeviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
        mClickArea = (LinearLayout) itemView.findViewById(R.id.llayout_click_area);
    }
}
