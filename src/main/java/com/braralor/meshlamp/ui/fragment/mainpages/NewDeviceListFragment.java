/*
 * Builds two three-column grids, one of devices backed by DeviceGridAdapter and one of groups
 * backed by GroupGridAdapter, plus an arrow image that toggles the group grid. Device updates are
 * queued on MeshManager.handler and passed to the device adapter. isShowAllDevice holds the toggle
 * state, and when it is true the group grid is hidden.
 */
package com.braralor.meshlamp.ui.fragment.mainpages;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braralor.meshlamp.ui.adapter.DeviceGridAdapter;
import com.braralor.meshlamp.ui.adapter.GroupGridAdapter;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import java.util.List;

import unnamed.DeviceInfo2;
import unnamed.GroupInfo;
import unnamed.MeshManager;

public class NewDeviceListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private DeviceGridAdapter mDeviceAdapter;
    public List<GroupInfo> mGroupList;

    private ImageView mIvMoreDevice;
    private RecyclerView mGroupGridView;
    public boolean isShowAllDevice = false;

    /**
     * mDeviceAdapter is only assigned in onCreateView, so this expects the view to be created
     * before the queued runnable runs.
     */
    public synchronized void notifyDataSetChanged(final SparseArray<DeviceInfo2> devices) {
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                mDeviceAdapter.refreshData(devices);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_device_list, container, false);
        mIvMoreDevice = view.findViewById(R.id.iv_more_room);
        mGroupGridView = view.findViewById(R.id.group_gridview);

        mRecyclerView = view.findViewById(R.id.device_recyclerView);
        mDeviceAdapter = new DeviceGridAdapter(getActivity());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mDeviceAdapter);

        // The group adapter is kept only in a local variable; after this point the RecyclerView is
        // its only holder.
        GroupGridAdapter groupGridAdapter = new GroupGridAdapter(getActivity());
        mGroupGridView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mGroupGridView.setAdapter(groupGridAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached in onStart, after onCreateView has set mIvMoreDevice. Each
        // start sets a new listener that replaces the previous one.
        mIvMoreDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from false, the first tap sets true, turns the arrow to 0 degrees and
                // sets the group grid to GONE. The second tap sets false, turns the arrow to 180
                // degrees and makes the grid VISIBLE again.
                isShowAllDevice = !isShowAllDevice;
                mIvMoreDevice.setRotation(isShowAllDevice ? 0 : 180);
                mGroupGridView.setVisibility(isShowAllDevice ? View.GONE : View.VISIBLE);
            }
        });
    }
}
