/*
 * Shows a three-column grid of nine breathing and flash light modes. Tapping a mode sends a raw
 * 0xe2 command with parameters 0x0a and the mode number to the mesh address taken from the host
 * Intent. Labels and images come from two arrays indexed by grid position.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.ws.mesh.asled.R;

import unnamed.AppUtils;
import unnamed.MeshCommandSender;

public class BreathFragment extends BaseFragment {

    /**
     * mBreathString and mBreathImg are parallel by position, and both must hold the nine entries
     * getItemCount reports.
     */
    private static final int[] mBreathString = {
            R.string.breath_rainbow,
            R.string.breath_heartbeat,
            R.string.breath_heartbeat_gs,
            R.string.breath_heartbeat_bs,
            R.string.breath_alarm,
            R.string.breath_flash,
            R.string.breath_flash_ls,
            R.string.breath_green_feel,
            R.string.breath_sunset
    };

    private static final int[] mBreathImg = {
            R.drawable.breath_rainbow,
            R.drawable.breath_heartbeat,
            R.drawable.breath_heartbeat_gs,
            R.drawable.breath_heartbeat_bs,
            R.drawable.breath_alarm,
            R.drawable.breath_twinkle,
            R.drawable.breath_twinkle_ls,
            R.drawable.breath_green_feel,
            R.drawable.breath_sunset
    };

    private int mMeshAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The address defaults to 0xFFFF when the Intent has no value.
        mMeshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xFFFF);

        View view = inflater.inflate(R.layout.fragment_breath, container, false);
        RecyclerView shoBreathMode = (RecyclerView) view.findViewById(R.id.show_breath_mode);
        shoBreathMode.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Draws 1 dp dividers between cells in the status bar color.
        shoBreathMode.addItemDecoration(new DividerGridItemDecoration(getActivity(), (int) AppUtils.dpToPx(1.0), getActivity().getResources().getColor(R.color.status_bar)));
        shoBreathMode.setAdapter(new BreathAdapter());
        return view;
    }


    public class BreathAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.breath_item_view, null);
            return new BreathViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint(value = "RecyclerView") final int position) {
            BreathViewHolder myHolder = (BreathViewHolder) holder;
            myHolder.mBreathText.setText(mBreathString[position]);
            myHolder.mBreathImg.setImageResource(mBreathImg[position]);
            myHolder.mBreathImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.pulseView(v);
                    params = new byte[2];
                    params[0] = (byte) 0x0a;
                    // The mode number is position+1, so rainbow sends 1 and sunset sends 9.
                    params[1] = (byte) ((position + 1) & 0xFF);
                    MeshCommandSender.sendRawCommand(mMeshAddress, (byte) 0xe2, params);
                }
            });
        }

        @Override
        public int getItemCount() {
            // This count is fixed at 9 and must match both arrays.
            return 9;
        }

    }

    public class BreathViewHolder extends RecyclerView.ViewHolder {
        public ImageView mBreathImg;
        public TextView mBreathText;

        public BreathViewHolder(View itemView) {
            super(itemView);
            mBreathImg = (ImageView) itemView.findViewById(R.id.breath_img);
            mBreathText = (TextView) itemView.findViewById(R.id.breath_text);
        }
    }

    /**
     * A new array is made on each tap and filled just before the send.
     */
    private byte[] params;
}
