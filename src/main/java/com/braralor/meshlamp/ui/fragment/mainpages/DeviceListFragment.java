/*
 * Shows devices in a vertical RecyclerView whose LinearAdapter is seeded with MeshManager's group
 * list. Callers push updates through the notifyDataSetChanged overloads, which queue the adapter
 * refresh on MeshManager.handler instead of calling the adapter directly. A scroll listener
 * records the list's scroll state so bulk updates are skipped while the list is moving. onDestroy
 * nulls the adapter, and every adapter call checks for null, so calls made before onCreateView or
 * after destruction do nothing.
 */
package com.braralor.meshlamp.ui.fragment.mainpages;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braralor.meshlamp.ui.adapter.LinearAdapter;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import unnamed.DeviceInfo2;
import unnamed.MeshManager;

public class DeviceListFragment extends BaseFragment {
    private RecyclerView mShowRecyclerView;
    private LinearAdapter mLinearAdapter;
    /**
     * Last scroll state reported by the listener. It starts at 0, which equals
     * RecyclerView.SCROLL_STATE_IDLE, so updates are accepted before any scroll has happened.
     */
    private int mCurrState;
    public synchronized void clearCurrData() {
        if (mLinearAdapter != null) {
            mLinearAdapter.clearCurrData();
        }
    }

    /**
     * Bulk update of the whole device set. While the list is dragging or settling, the update is
     * dropped rather than deferred, so those changes only appear after a later call.
     */
    public void notifyDataSetChanged(final SparseArray<DeviceInfo2> devices) {
        // Only refresh the list while it is not being scrolled
        if (mCurrState == RecyclerView.SCROLL_STATE_IDLE){
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    // onDestroy can null the adapter between posting and running, so the check is
                    // made inside the runnable.
                    if (mLinearAdapter == null) {
                        return;
                    }
                    mLinearAdapter.refreshData(devices);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        mShowRecyclerView = view.findViewById(R.id.show_data);
        mShowRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts from the group list; device data arrives later through the refresh
        // methods.
        mLinearAdapter = new LinearAdapter(MeshManager.getInstance().getGroupList(), getActivity());
        mShowRecyclerView.setAdapter(mLinearAdapter);
        mShowRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This value drives the idle guard in the SparseArray overload of
                // notifyDataSetChanged.
                mCurrState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference turns later refresh calls, and runnables already queued, into
        // no-ops.
        mLinearAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshAllData() {
        if (mLinearAdapter != null)
            mLinearAdapter.notifyDataSetChanged();
    }

    public void refreshGroup() {
        if (mLinearAdapter != null)
            mLinearAdapter.refreshGroup();
    }

    /**
     * Does nothing until onCreateView has set the RecyclerView.
     */
    public void scrollToTop() {
        if (mShowRecyclerView != null)
            mShowRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Single-item update. Unlike the bulk overload, it runs whatever the scroll state is.
     */
    public synchronized void notifyDataSetChanged(final DeviceInfo2 deviceInfo, final int position) {
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (mLinearAdapter != null){
                    mLinearAdapter.refreshData(deviceInfo, position);
                }
            }
        });
    }
}
