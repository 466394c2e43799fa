/*
 * Every call here reads or changes the in-memory TuyaCloud. The Tuya SDK instead drives the
 * Bluetooth mesh and its cloud.
 */
package com.tuya.smart.sdk;

import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGroupDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshGroup;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MeshDevHandler;

/**
 * Stand-in for the Tuya SDK's mesh front (not the vendor's code): the account's mesh list, and handles on one mesh or
 * one group, all backed by TuyaCloud.
 */
public class TuyaBlueMesh {

    private static final TuyaBlueMesh meshInstance = new TuyaBlueMesh();

    /** The account's meshes as of the last queryBlueMesh. */
    final List<BlueMeshBean> meshList = new ArrayList<>();

    public static TuyaBlueMesh getMeshInstance() {
        return meshInstance;
    }

    public static ITuyaBlueMesh newBlueMeshInstance(String meshId) {
        return new MeshHandle(meshId);
    }

    public static ITuyaBlueMeshGroup newMeshGroupInstance(long groupId) {
        return new GroupHandle(groupId);
    }

    public void queryBlueMesh(IResultCallback callback) {
        TuyaCloud.run(() -> {
            List<BlueMeshBean> list = TuyaCloud.userMeshes();
            meshList.clear();
            meshList.addAll(list);
        }, callback::onSuccess, callback::onError);
    }

    /** Never null. */
    public List<BlueMeshBean> getBlueMeshList() {
        synchronized (TuyaCloud.class) {
            return new ArrayList<>(meshList);
        }
    }

    /** The account's mesh of that id as of the last queryBlueMesh, or null. */
    public BlueMeshBean getBlueMeshBean(String meshId) {
        synchronized (TuyaCloud.class) {
            for (BlueMeshBean bean : meshList) {
                if (bean.getMeshId().equals(meshId)) {
                    return bean;
                }
            }
            return null;
        }
    }

    /** At logout: forgets the account's mesh list (the cloud keeps the meshes). */
    public void onDestroy() {
        synchronized (TuyaCloud.class) {
            meshList.clear();
        }
    }

    public void createBlueMesh(String name, IBlueMeshCreateCallback callback) {
        TuyaCloud.call(() -> TuyaCloud.createMesh(name), callback::onSuccess, callback::onError);
    }

    private static final class MeshHandle implements ITuyaBlueMesh {

        private final String meshId;
        private MeshDevHandler handler;
        private IMeshDevListener bridge;

        MeshHandle(String meshId) {
            this.meshId = meshId;
        }

        /** The SDK's MeshDevHandler serves the listener; the cloud's reports reach it over the SDK bus. */
        @Override
        public void registerMeshDevListener(IMeshDevListener listener) {
            unRegisterMeshDevListener();
            bridge = new BusBridge(meshId);
            synchronized (TuyaCloud.class) {
                TuyaCloud.listen(meshId, bridge, true);
            }
            handler = new MeshDevHandler(meshId);
            handler.attachListener(listener);
        }

        @Override
        public void unRegisterMeshDevListener() {
            if (handler != null) {
                synchronized (TuyaCloud.class) {
                    TuyaCloud.listen(meshId, bridge, false);
                }
                handler.release();
                handler = null;
                bridge = null;
            }
        }

        @Override
        public void addGroup(String name, String localId, IAddGroupCallback callback) {
            TuyaCloud.call(() -> TuyaCloud.addGroup(meshId, name, localId), callback::onSuccess, callback::onError);
        }

        @Override
        public void removeMesh(IResultCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.removeMesh(meshId), callback::onSuccess, callback::onError);
        }

        @Override
        public void removeMeshSubDev(String devId, IResultCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.removeSubDev(meshId, devId), callback::onSuccess, callback::onError);
        }

        @Override
        public void renameMeshSubDev(String devId, String name, IResultCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.subDev(TuyaCloud.mesh(meshId), devId).name = name, callback::onSuccess,
                    callback::onError);
        }

        @Override
        public List<BlueMeshSubDevBean> getMeshSubDevList() {
            synchronized (TuyaCloud.class) {
                TuyaCloud.Mesh mesh = TuyaCloud.meshes.get(meshId);
                return mesh == null ? new ArrayList<>() : TuyaCloud.beans(mesh.subDevs.values());
            }
        }

        @Override
        public void getSubDevList(IBlueMeshGetSubDevListCallback callback) {
            TuyaCloud.call(() -> TuyaCloud.beans(TuyaCloud.mesh(meshId).subDevs.values()), callback::onSuccess,
                    callback::onError);
        }

        @Override
        public void getRoomAndGroupList(IGetMeshRoomAndGroupListCallback callback) {
            List<BlueMeshRoomBean> rooms = new ArrayList<>();
            TuyaCloud.call(() -> {
                rooms.addAll(TuyaCloud.roomBeans(meshId));
                return TuyaCloud.groupBeans(meshId);
            }, groups -> callback.onSuccess(rooms, groups), callback::onError);
        }

        /** The cloud only forwards raw frames to the mesh; it keeps no state from them. */
        @Override
        public void publishRawData(byte[] data, IControlCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.mesh(meshId), callback::onSuccess, callback::onError);
        }

        /**
         * The dps go only to TuyaCloud and not over Bluetooth to the node. A null nodeId, as
         * broadcastDps passes, stands for the whole mesh.
         */
        @Override
        public void publishDps(String nodeId, String dps, IControlCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.publishDps(meshId, nodeId, dps), callback::onSuccess, callback::onError);
        }

        @Override
        public void broadcastDps(String dps, IControlCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.publishDps(meshId, null, dps), callback::onSuccess, callback::onError);
        }
    }

    /** Puts the cloud's reports of one mesh on the SDK bus, as its MQTT messages would arrive. */
    private static final class BusBridge implements IMeshDevListener {

        private final String meshId;

        BusBridge(String meshId) {
            this.meshId = meshId;
        }

        @Override
        public void onStatusChanged(List<String> onlineIds, List<String> offlineIds) {
            DeviceEventSender.meshOnlineStatusUpdate(meshId, onlineIds, offlineIds);
        }

        @Override
        public void onNetworkStatusChanged(String id, boolean online) {
        }

        @Override
        public void onDpUpdate(String nodeId, String dps) {
            DeviceEventSender.meshDpUpdate(meshId, nodeId, null, 0, dps);
        }

        @Override
        public void onRawDataUpdate(byte[] raw) {
            DeviceEventSender.meshRawReport(meshId, raw);
        }
    }

    private static final class GroupHandle implements ITuyaBlueMeshGroup {

        private final long groupId;

        GroupHandle(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void dismissGroup(IResultCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.groups.remove(TuyaCloud.group(groupId).id), callback::onSuccess,
                    callback::onError);
        }

        @Override
        public void renameGroup(String name, IResultCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.group(groupId).name = name, callback::onSuccess, callback::onError);
        }

        @Override
        public void addDevice(String devId, IResultCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.addToGroup(groupId, devId), callback::onSuccess, callback::onError);
        }

        @Override
        public void removeDevice(String devId, IResultCallback callback) {
            TuyaCloud.run(() -> TuyaCloud.removeFromGroup(groupId, devId), callback::onSuccess, callback::onError);
        }

        @Override
        public void getGroupDevList(IGroupDevCallback callback) {
            TuyaCloud.call(() -> TuyaCloud.groupDevs(groupId), callback::onSuccess, callback::onError);
        }
    }
}
