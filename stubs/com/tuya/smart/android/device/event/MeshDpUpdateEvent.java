package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's mesh data point subscriber (not the vendor's code). */
public interface MeshDpUpdateEvent {

    void onEventMainThread(MeshDpUpdateEventModel model);
}
