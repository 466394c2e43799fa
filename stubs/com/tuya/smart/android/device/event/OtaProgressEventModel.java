package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's over-the-air progress event (not the vendor's code); senders fill it. */
public class OtaProgressEventModel {
}
