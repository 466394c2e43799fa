package com.tuya.smart.sdk.api.bluemesh;

/** Stand-in for the Tuya SDK's mesh gateway pairing handle (not the vendor's code). */
public interface ITuyaBlueMeshActivator {

    void start();

    void stop();
}
