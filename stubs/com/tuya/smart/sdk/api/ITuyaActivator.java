package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's Wi-Fi (EZ) pairing handle (not the vendor's code). */
public interface ITuyaActivator {

    void start();

    void stop();

    void onDestroy();
}
