package com.tuya.smart.security.device.event;

import unnamed.HgwSearchEvent;

/** Stand-in for the Tuya SDK's LAN search subscriber (not the vendor's code). */
public interface DeviceSearchEvent {

    void onEventMainThread(HgwSearchEvent event);
}
