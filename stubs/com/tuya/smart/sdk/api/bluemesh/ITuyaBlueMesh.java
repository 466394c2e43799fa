package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.List;

/** Stand-in for the Tuya SDK's handle on one cloud mesh (not the vendor's code); TuyaBlueMesh.newBlueMeshInstance makes it. */
public interface ITuyaBlueMesh {

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    void addGroup(String name, String localId, IAddGroupCallback callback);

    void removeMesh(IResultCallback callback);

    void removeMeshSubDev(String devId, IResultCallback callback);

    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    /** The mesh's sub-devices as the cloud holds them now (empty for an unknown mesh). */
    List<BlueMeshSubDevBean> getMeshSubDevList();

    void getSubDevList(IBlueMeshGetSubDevListCallback callback);

    void getRoomAndGroupList(IGetMeshRoomAndGroupListCallback callback);

    void publishRawData(byte[] data, IControlCallback callback);

    void publishDps(String nodeId, String dps, IControlCallback callback);

    void broadcastDps(String dps, IControlCallback callback);
}
