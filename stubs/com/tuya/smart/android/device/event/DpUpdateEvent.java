package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's data point update subscriber (not the vendor's code). */
public interface DpUpdateEvent {

    void onEventMainThread(DpUpdateEventModel model);
}
