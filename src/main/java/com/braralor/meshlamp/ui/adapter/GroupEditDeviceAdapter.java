/*
 * Inflates view_device_edit_item rows with the host Activity's inflater and wraps each one in an
 * inner holder that exposes the device name text and icon. The caller supplies the DeviceInfo2
 * list and the Activity through the constructor.
 */
package com.braralor.meshlamp.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.mesh.asled.R;

import java.util.List;

import unnamed.DeviceInfo2;

public class GroupEditDeviceAdapter extends RecyclerView.Adapter {
    private Activity mContext;
    private List<DeviceInfo2> mDatas;

    public GroupEditDeviceAdapter(List<DeviceInfo2> mDatas, Activity mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating from mContext rather than parent.getContext() applies the Activity's theme to
        // each row. attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_device_edit_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * An inner, non-static holder, separate from the top-level DeviceViewHolder; whatever its
     * field names say, it reads the device-edit name and icon views.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        public ImageView mGroupImg;
        public TextView mGroupName;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            mGroupName = (TextView) itemView.findViewById(R.id.tv_device_edit_name);
            mGroupImg = (ImageView) itemView.findViewById(R.id.iv_device_edit_icon);
        }
    }
}
