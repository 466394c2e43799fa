package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's device list change subscriber (not the vendor's code). */
public interface DeviceListChangeEvent {

    void onEventMainThread(DeviceListChangeEventModel model);
}
