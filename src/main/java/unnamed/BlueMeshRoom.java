/*
 * Room-scoped facade over a mesh room: each operation forwards to a BlueMeshService owned by this
 * room and adds the stored roomId, so callers pass only the group, device id or name plus a result
 * callback.
 */
package unnamed;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetGroupAndDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshRoom;
import com.tuya.smart.security.device.enums.BizParentTypeEnum;

public class BlueMeshRoom implements ITuyaBlueMeshRoom {
    public long roomId;
    public final BlueMeshService mService;

    public BlueMeshRoom(long roomId) {
        this.roomId = roomId;
        // Each room builds its own service from the SDK's application context, so onDestroy here
        // releases only this room's service.
        this.mService = new BlueMeshService(TuyaSdk.getApplication());
    }

    public void dismissRoom(IResultCallback callback) {
        this.mService.dismissRoom(this.roomId, callback);
    }

    public void addGroup(long groupId, IResultCallback callback) {
        this.mService.addGroupToRoom(this.roomId, groupId, callback);
    }

    public void removeGroup(long groupId, IResultCallback callback) {
        this.mService.removeGroupFromRoom(this.roomId, groupId, callback);
    }

    public void addDevice(String id, IResultCallback callback) {
        this.mService.addDeviceToRoom(this.roomId, id, callback);
    }

    public void removeDevice(String id, IResultCallback callback) {
        this.mService.removeDeviceFromRoom(this.roomId, id, callback);
    }

    public void renameRoom(String name, IResultCallback callback) {
        // The service takes the name before the room id here, unlike the other forwarding calls.
        this.mService.renameRoom(name, this.roomId, callback);
    }

    public void getGroupAndDevList(IGetGroupAndDevListCallback callback) {
        // Passes the ROOM parent type along with the room id to scope the group-and-device
        // listing.
        this.mService.getGroupAndDevList(this.roomId, BizParentTypeEnum.ROOM.getType(), callback);
    }

    public void onDestroy() {
        this.mService.onDestroy();
    }
}
