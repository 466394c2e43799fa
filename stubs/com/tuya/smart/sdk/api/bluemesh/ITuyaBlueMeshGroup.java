package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.api.IResultCallback;

/** Stand-in for the Tuya SDK's handle on one mesh group (not the vendor's code); TuyaBlueMesh.newMeshGroupInstance makes it. */
public interface ITuyaBlueMeshGroup {

    void dismissGroup(IResultCallback callback);

    void renameGroup(String name, IResultCallback callback);

    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void getGroupDevList(IGroupDevCallback callback);
}
