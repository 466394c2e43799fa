/*
 * Each room call wraps one TuyaCloud operation in a named request and hands the outcome to the
 * caller's callback through a shared listener: failure becomes onError with the response's code
 * and message, success a bare onSuccess. getGroupAndDevList instead turns the room's contents into
 * SDK beans. Its groups go into a list captured outside the request, and the devices become the
 * request's result. Both reach the callback together, and only on success.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetGroupAndDevListCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Room requests of a mesh, answered by the cloud stand-in (TuyaCloud): each hands the cloud its room id and the group
 * id, device id or name it is about; an unknown room, group or device comes back as the cloud's error.
 */
public class BlueMeshService extends Business {

    public final Context context;

    public BlueMeshService(Context context) {
        this.context = context;
    }

    public void dismissRoom(long roomId, IResultCallback callback) {
        request("dismissRoom", () -> TuyaCloud.dismissRoom(roomId), listener(callback));
    }

    public void addGroupToRoom(long roomId, long groupId, IResultCallback callback) {
        request("addGroupToRoom", () -> TuyaCloud.addGroupToRoom(roomId, groupId), listener(callback));
    }

    public void removeGroupFromRoom(long roomId, long groupId, IResultCallback callback) {
        request("removeGroupFromRoom", () -> TuyaCloud.removeGroupFromRoom(roomId, groupId), listener(callback));
    }

    public void addDeviceToRoom(long roomId, String devId, IResultCallback callback) {
        request("addDeviceToRoom", () -> TuyaCloud.addDeviceToRoom(roomId, devId), listener(callback));
    }

    public void removeDeviceFromRoom(long roomId, String devId, IResultCallback callback) {
        request("removeDeviceFromRoom", () -> TuyaCloud.removeDeviceFromRoom(roomId, devId), listener(callback));
    }

    /**
     * The name comes before the room id here, but the cloud call takes the room id first; callers
     * must follow this signature, because swapping a String and a long will not compile.
     */
    public void renameRoom(String name, long roomId, IResultCallback callback) {
        request("renameRoom", () -> TuyaCloud.renameRoom(roomId, name), listener(callback));
    }

    /** The groups and devices of the room (parentType ROOM) as the SDK's beans, in the order they were put in. */
    public void getGroupAndDevList(long parentId, int parentType, final IGetGroupAndDevListCallback callback) {
        // Filled inside the request body and read later by onSuccess; the request's result type
        // carries only the device list, so the groups travel through this captured list instead.
        final List<GroupBean> groups = new ArrayList<>();
        request("getGroupAndDevList", () -> {
            TuyaCloud.Room room = TuyaCloud.roomContent(parentId, parentType);
            for (long groupId : room.groupIds) {
                TuyaCloud.Group group = TuyaCloud.groups.get(groupId);
                GroupBean bean = new GroupBean();
                bean.setId(group.id);
                bean.setName(group.name);
                // Copies the member ids into a new list so the bean and the cloud group do not
                // share one collection; a later change to either list does not show in the other.
                bean.setDevIds(new ArrayList<>(group.devIds));
                groups.add(bean);
            }
            List<DeviceBean> devices = new ArrayList<>();
            for (String devId : room.devIds) {
                // Devices are looked up only in the sub-device map of the room's own mesh, keyed
                // by device id, so a device id is resolved within room.meshId.
                TuyaCloud.SubDev dev = TuyaCloud.meshes.get(room.meshId).subDevs.get(devId);
                DeviceBean bean = new DeviceBean();
                bean.setDevId(dev.devId);
                bean.setName(dev.name);
                bean.setProductId(dev.productId);
                bean.setIsOnline(dev.online);
                // A shallow copy of the data points: the map is new but its values are shared with
                // the cloud device.
                bean.setDps(new HashMap<>(dev.dps));
                devices.add(bean);
            }
            return devices;
        }, new ResultListener<List<DeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse response, List<DeviceBean> devices, String apiName) {
                // On failure the callback gets only the error code and message; any groups already
                // built are dropped.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, List<DeviceBean> devices, String apiName) {
                // Groups and devices arrive in the order of room.groupIds and room.devIds.
                callback.onSuccess(groups, devices);
            }
        });
    }

    /**
     * One listener shape serves every room call; the Boolean result is ignored and only success or
     * failure reaches the callback.
     */
    private static ResultListener<Boolean> listener(final IResultCallback callback) {
        return new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess();
            }
        };
    }
}
