package com.tuya.smart.android.device.link;

/** Stand-in for the Tuya SDK's pairing run (not the vendor's code). */
public interface IConfig {

    void start();

    void cancel();

    void onDestroy();
}
