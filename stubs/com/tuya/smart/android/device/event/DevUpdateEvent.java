package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's device update subscriber (not the vendor's code). */
public interface DevUpdateEvent {

    void onEventMainThread(DevUpdateEventModel model);
}
