package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's device list change event (not the vendor's code); it carries nothing. */
public class DeviceListChangeEventModel {
}
