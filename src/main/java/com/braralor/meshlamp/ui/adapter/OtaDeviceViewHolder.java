/*
 * Holds one OTA list row's views, looked up once by id for OtaDeviceAdapter to fill.
 */
package com.braralor.meshlamp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.mesh.asled.R;

public class OtaDeviceViewHolder extends RecyclerView.ViewHolder {
    public TextView mDevName, mDevFirmware;//设备名字
    public ImageView mDevIcon;//设备图标
    public ImageView mDevOtaStatus;//设备OTA的状态

    public OtaDeviceViewHolder(View itemView) {
        super(itemView);

        // mDevOtaStatus shows the lamp's selection state, not an update result.
        mDevName = itemView.findViewById(R.id.tv_device_name);
        mDevIcon = itemView.findViewById(R.id.iv_device_img);
        mDevOtaStatus = itemView.findViewById(R.id.ota_select_status);
        mDevFirmware = itemView.findViewById(R.id.firmware_version);
    }

}
