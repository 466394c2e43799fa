package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's timer change event (not the vendor's code); it carries nothing. */
public class TimerChangeResultModel {
}
