package com.tuya.smart.android.hardware.event;

/** Stand-in for the Tuya SDK's LAN gateway reply subscriber (not the vendor's code). */
public interface HgwResponseEvent {

    void onEventAsync(HgwResponseEventModel model);
}
