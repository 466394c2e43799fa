package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's gateway update subscriber (not the vendor's code). */
public interface GwUpdateEvent {

    void onEventMainThread(GwUpdateEventModel model);
}
