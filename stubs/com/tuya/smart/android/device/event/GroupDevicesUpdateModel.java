package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's group member change event (not the vendor's code); it carries nothing. */
public class GroupDevicesUpdateModel {
}
