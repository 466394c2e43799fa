/*
 * Fragment hosting a vertical RecyclerView backed by an ExLinearAdapter, which it builds from
 * MeshManager's group list. It records the list's scroll state so that whole device snapshots are
 * applied only while the list is idle. Every adapter update is posted to MeshManager.handler
 * instead of running on the caller's thread. The adapter reference is cleared in onDestroy, and
 * each posted update checks for null first, so updates that arrive late are dropped.
 */
package com.braralor.meshlamp.ui.experience;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import unnamed.DeviceInfo2;
import unnamed.MeshManager;

/**
 * Fragment that shows the device list in a vertical RecyclerView through ExLinearAdapter, started
 * from MeshManager's section titles.
 */
public class ExDeviceListFragment extends BaseFragment {

    private RecyclerView mShowRecyclerView;
    private ExLinearAdapter mLinearAdapter;
    /**
     * Last scroll state reported by the RecyclerView. It starts at 0, which is SCROLL_STATE_IDLE,
     * so snapshots are accepted before any scroll happens.
     */
    private int mCurrState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_device_list, container, false);
        mShowRecyclerView = (RecyclerView) mView.findViewById(R.id.show_data);
        mShowRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLinearAdapter = new ExLinearAdapter( MeshManager.getInstance().getGroupList(), getActivity() );
        mShowRecyclerView.setAdapter(mLinearAdapter);
        mShowRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ExDeviceListFragment.this.mCurrState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes any runnables still queued on the handler return without
        // touching it.
        ExDeviceListFragment.this.mLinearAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when the view was never created or the fragment was destroyed.
     */
    public void refreshGroup() {
        if (ExDeviceListFragment.this.mLinearAdapter != null) {
            ExDeviceListFragment.this.mLinearAdapter.refreshGroup();
        }
    }


    public void scrollToTop() {
        if (mShowRecyclerView != null) {
            mShowRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 更新设备列表
     *
     * @param devices 设备集合
     */
    public void notifyDataSetChanged(final SparseArray<DeviceInfo2> devices) {
        // Snapshots that arrive during a drag or fling are dropped, not queued. The next snapshot
        // delivered while idle replaces the whole list anyway.
        if (ExDeviceListFragment.this.mCurrState == RecyclerView.SCROLL_STATE_IDLE) {
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside run because the fragment may be destroyed between posting and
                    // running.
                    if (ExDeviceListFragment.this.mLinearAdapter == null) return;
                    ExDeviceListFragment.this.mLinearAdapter.refreshData(devices);
                }
            });
        }
    }

    /**
     * 刷新设备列表
     *
     * @param deviceInfo 设备信息
     * @param position   刷新的方式
     */
    public synchronized void notifyDataSetChanged(final DeviceInfo2 deviceInfo, final int position) {
        // Unlike snapshots, single-device changes are posted whatever the scroll state. The
        // synchronized modifier only covers the posting, because the refresh itself runs later on
        // the handler.
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (ExDeviceListFragment.this.mLinearAdapter == null) return;
                ExDeviceListFragment.this.mLinearAdapter.refreshData(deviceInfo, position);
            }
        });
    }
}
