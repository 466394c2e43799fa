/*
 * Lists the lamps of MeshManager.devices and fills in each lamp's firmware version as replies
 * arrive. onCreateView wraps each device in a MeshDataHolder keyed by mesh address, shows the
 * holders, registers for EVENT_GET_FIRMWARE and sends one C7 request. performed writes each
 * reply's version text into the shared device object and refreshes the list. A tap uses the row
 * position as an index into mHolders, which relies on the adapter listing holders in mHolders'
 * ascending key order.
 */
package com.braralor.meshlamp.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braralor.meshlamp.ui.activity.DeviceOTAActivity;
import com.braralor.meshlamp.ui.adapter.OtaDeviceAdapter;
import com.braralor.meshlamp.ui.adapter.onItemTouchListener;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.telink.bluetooth.light.NotificationInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.ws.mesh.asled.R;

import java.nio.charset.StandardCharsets;

import unnamed.DeviceInfo2;
import unnamed.MeshCommandSender;
import unnamed.MeshDataHolder;
import unnamed.MeshManager;
import unnamed.NotificationEvent;

/**
 * The OTA list: the lamps of the current mesh with the firmware version each reports (asked with
 * C7, answered by EVENT_GET_FIRMWARE); a tap on a lamp opens DeviceOTAActivity for it.
 */
public class OtaDeviceListFragment extends BaseFragment implements EventListener<String> {
    /**
     * Keyed by mesh address; SparseArray keeps the keys in ascending order, and that order gives
     * the row positions.
     */
    private final SparseArray<MeshDataHolder> mHolders = new SparseArray<>();
    private OtaDeviceAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ota_device_list, container, false);
        view.findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        RecyclerView list = view.findViewById(R.id.device_recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new OtaDeviceAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.addOnItemTouchListener(new onItemTouchListener(list) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // valueAt takes a position, not an address: row 0 is the holder with the lowest
                // mesh address.
                openOta(mHolders.valueAt(vh.getAdapterPosition()).settings);
            }

            @Override
            public void onItemLong(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemDouble(RecyclerView.ViewHolder vh) {
            }
        });
        for (int i = 0; i < MeshManager.devices.size(); i++) {
            MeshDataHolder holder = new MeshDataHolder();
            holder.settings = MeshManager.devices.valueAt(i);
            // holder.settings is the same DeviceInfo2 object as the one in MeshManager.devices, so
            // a version written in performed is visible there too.
            mHolders.put(MeshManager.devices.keyAt(i), holder);
        }
        mAdapter.refreshData(mHolders);
        // Registered before the request is sent, so that a reply cannot arrive before the listener
        // is in place.
        MeshManager.application.addEventListener("com.telink.bluetooth.light.EVENT_GET_FIRMWARE", this);
        // One request for the whole list; performed matches each reply to a row by its source
        // address.
        MeshCommandSender.sendRawC7(0xFFFF);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this listener from every event type it was added for.
        MeshManager.application.removeEventListener(this);
    }

    /** A lamp's reply: bytes 1..4 of the params are its version text. */
    @Override
    public void performed(Event<String> event) {
        NotificationInfo info = ((NotificationEvent) event).getNotificationInfo();
        // Only the low byte of src is used, so only addresses 0..255 can match; for example, src
        // 0x0105 looks up holder 5.
        MeshDataHolder holder = mHolders.get(info.src & 0xFF);
        // Replies from lamps not in the list are dropped. So are params shorter than 5 bytes,
        // which is byte 0 plus the four text bytes.
        if (holder == null || info.params.length < 5) {
            return;
        }
        // Decodes params[1..4] as UTF-8. Non-UTF-8 bytes become replacement characters, which
        // later makes the parse in openOta fail.
        holder.settings.firmwareVersion = new String(info.params, 1, 4, StandardCharsets.UTF_8);
        mAdapter.refreshData(mHolders);
    }

    private void openOta(DeviceInfo2 device) {
        // Stays 0 when firmwareVersion is null (NullPointerException) or text such as "V1.2"
        // (NumberFormatException). The catch below handles both because each is a
        // RuntimeException.
        float version = 0;
        try {
            version = Float.parseFloat(device.firmwareVersion);
        } catch (RuntimeException e) {
            // no reply yet, or not a number
        }
        Intent intent = new Intent(getActivity(), DeviceOTAActivity.class);
        intent.putExtra("mCurrMeshAddress", device.meshAddress);
        intent.putExtra("firmware", version);
        startActivity(intent);
    }
}
