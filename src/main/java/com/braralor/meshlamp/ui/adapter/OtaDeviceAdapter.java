/*
 * Lists mesh lamps for firmware update, showing each lamp's name, icon, firmware version and a
 * selected or unselected marker. Data is a SparseArray of MeshDataHolder that refreshData swaps in
 * through MeshManager.handler, and list positions map to the array's valueAt order.
 */
package com.braralor.meshlamp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ws.mesh.asled.R;

import unnamed.MeshDataHolder;
import unnamed.MeshManager;

public class OtaDeviceAdapter extends RecyclerView.Adapter {

    public Context mContext;
    public SparseArray<MeshDataHolder> mSparseArray;

    public OtaDeviceAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The lamp at a list position, indexed as onBindViewHolder does.
     */
    public MeshDataHolder getItem(int pos) {
        // valueAt takes an index in key order, not a mesh key, so pos must be below getItemCount.
        return mSparseArray.valueAt(pos);
    }

    @Override
    public int getItemCount() {
        // A null array, before the first refresh, gives an empty list; that is why getItem and
        // onBindViewHolder can read mSparseArray without a null check.
        return mSparseArray == null ? 0 : mSparseArray.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MeshDataHolder dataHolder = mSparseArray.valueAt(position);

        OtaDeviceViewHolder viewHolder = (OtaDeviceViewHolder) holder;
        viewHolder.mDevFirmware.setText(dataHolder.settings.firmwareVersion);
        // An icon id of 0 is replaced with the unknown-light drawable and written back into the
        // lamp's settings, so later binds reuse it.
        if (dataHolder.settings.iconRes == 0)
            dataHolder.settings.iconRes = R.drawable.icon_device_unknow_light_on;
        viewHolder.mDevIcon.setImageResource(dataHolder.settings.iconRes);
        viewHolder.mDevName.setText(dataHolder.settings.name);
        viewHolder.mDevOtaStatus.setImageResource(dataHolder.settings.selected ?
                R.drawable.device_set_group_selected : R.drawable.device_setting_group_normal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.ota_device_item, null);
        return new OtaDeviceViewHolder(view);
    }

    /**
     * A null array is ignored, and the current list stays. The swap and notifyDataSetChanged run
     * together in the posted task, so the adapter never sees the new array without the notify that
     * goes with it.
     */
    public synchronized void refreshData(final SparseArray<MeshDataHolder> sparseArray) {
        if (sparseArray != null) {
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    mSparseArray = sparseArray;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
