package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.api.IResultCallback;

/** Stand-in for the Tuya SDK's handle on one room of a mesh (not the vendor's code). */
public interface ITuyaBlueMeshRoom {

    void dismissRoom(IResultCallback callback);

    void addGroup(long groupId, IResultCallback callback);

    void removeGroup(long groupId, IResultCallback callback);

    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void renameRoom(String name, IResultCallback callback);

    void getGroupAndDevList(IGetGroupAndDevListCallback callback);

    void onDestroy();
}
