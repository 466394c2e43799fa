package com.tuya.smart.sdk.enums;

/** Stand-in for the Tuya SDK's pairing modes (not the vendor's code); the app uses EZ only. */
public enum ActivatorModelEnum {
    TY_EZ
}
