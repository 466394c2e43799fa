package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's gateway list load subscriber (not the vendor's code). */
public interface GwRelationEvent {

    void onEventMainThread(GwRelationUpdateEventModel model);
}
