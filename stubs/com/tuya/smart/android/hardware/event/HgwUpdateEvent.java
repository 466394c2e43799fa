package com.tuya.smart.android.hardware.event;

/** Stand-in for the Tuya SDK's LAN gateway presence subscriber (not the vendor's code). */
public interface HgwUpdateEvent {

    void onEventAsync(HgwUpdateEventModel model);
}
