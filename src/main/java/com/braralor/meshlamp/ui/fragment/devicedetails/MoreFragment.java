/*
 * Shows a three-column grid of function tiles for the mesh address passed in the hosting
 * activity's intent. onCreateView picks the item list from the device's type, or from the fixed
 * type 0xA0FF when the address is not a single device. The inner adapter binds each item's icon
 * and title, and tapping an icon opens MoreActivity with the item's page type and the address. The
 * adapter reads mFunctionItemList and mDeviceMeshAddress straight from the fragment, so both are
 * set before the adapter is attached.
 */
package com.braralor.meshlamp.ui.fragment.devicedetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralor.meshlamp.ui.activity.MoreActivity;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.ws.mesh.asled.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.FunctionItem;
import unnamed.MeshManager;

public class MoreFragment extends BaseFragment {

    public MoreFragment() { }

    private RecyclerView mMoreFunction;
    private List<FunctionItem> mFunctionItemList;
    private int mDeviceMeshAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_more, container, false);
        mMoreFunction = (RecyclerView) v.findViewById(R.id.more_function_list);
        // A missing extra yields 0xFFFF, which takes the else branch below.
        mDeviceMeshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xFFFF);
        // Only addresses 1..0x7FFF count as a single device; the type comes from that device's
        // entry in MeshManager.devices.
        if (mDeviceMeshAddress < 0x8000 && mDeviceMeshAddress > 0) {
            int deviceType = MeshManager.devices.get(mDeviceMeshAddress).type;
            mFunctionItemList = AppUtils.getSceneItems(deviceType);
        } else {
            // Used for 0, negative and 0x8000-or-higher addresses, so all of them share one item
            // set.
            mFunctionItemList = AppUtils.getSceneItems(0xA0FF);
        }
        mMoreFunction.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mMoreFunction.addItemDecoration(new DividerGridItemDecoration(
                getActivity(),
                (int) AppUtils.dpToPx(1.0),
                getActivity().getResources().getColor(R.color.status_bar)));
        mMoreFunction.setAdapter(new FunctionListAdapter());
        return v;
    }

    public class FunctionListAdapter extends RecyclerView.Adapter {
        private FunctionListAdapter() { }

        @Override
        public int getItemCount() {
            if (mFunctionItemList != null) {
                // Address 0 passes this test and shows every item. At 0xFFFF, a six-item list
                // shows five tiles.
                if (mDeviceMeshAddress < 0x8000)
                    return mFunctionItemList.size();
                else
                    // 非单个设备地址时不显示最后一项
                    return mFunctionItemList.size() - 1;
            } else {
                // A null list gives an empty grid, so onBindViewHolder is never asked for a
                // position.
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Each tile is inflated without a parent; the holder below looks up its text and image
            // views.
            View v = View.inflate(getActivity(), R.layout.breath_item_view, null);
            return new FunctionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FunctionViewHolder h = (FunctionViewHolder) holder;
            final FunctionItem item = mFunctionItemList.get(position);
            h.mIcon.setImageResource(item.iconRes);
            h.mTitle.setText(item.title);
            h.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only triggers when the intent carried 0 or a negative address, since a
                    // missing extra becomes 0xFFFF. The user gets a login reminder and no activity
                    // is started.
                    if (mDeviceMeshAddress <= 0) {
                        showToast(getString(R.string.login_remind));
                        return;
                    }
                    Intent intent = new Intent(getActivity(), MoreActivity.class);
                    // Both the item's page type and the same address are forwarded, so
                    // MoreActivity works on the address this grid was built for.
                    intent.putExtra("page_type", item.pageType);
                    intent.putExtra("mCurrMeshAddress", mDeviceMeshAddress);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Caches the title and icon views of one breath_item_view tile so binding does not repeat
     * findViewById.
     */
    public static class FunctionViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mTitle;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.breath_text);
            mIcon = (ImageView) itemView.findViewById(R.id.breath_img);
        }
    }
}
