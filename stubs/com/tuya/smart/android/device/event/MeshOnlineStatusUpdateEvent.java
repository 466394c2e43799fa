package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's mesh online status subscriber (not the vendor's code). */
public interface MeshOnlineStatusUpdateEvent {

    void onEvent(MeshOnlineStatusUpdateEventModel model);
}
