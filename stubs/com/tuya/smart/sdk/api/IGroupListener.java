package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's group state listener (not the vendor's code). */
public interface IGroupListener {

    void onDpUpdate(String dps);

    void onStatusChanged(boolean online);

    void onNetworkStatusChanged(boolean online);
}
