/*
 * Implements the group interface for one group id. Each group operation is passed to a
 * GroupDeviceBridge made for that id. A listener is wrapped in a GroupStatusMonitor handle, which
 * is kept until it is unregistered. onDestroy unregisters the listener and then destroys the
 * bridge.
 */
package unnamed;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ITuyaGroup;

import java.util.List;

public class TuyaGroupService implements ITuyaGroup {

    public final long groupId;
    public final GroupDeviceBridge groupBridge;
    /**
     * Null whenever no listener is registered.
     */
    public GroupStatusMonitor listenerHandle;

    public TuyaGroupService(long groupId){
        this.groupBridge = new GroupDeviceBridge(groupId);
        this.groupId = groupId;
    }

    @Override
    public void dismissGroup(IControlCallback controllerCallback) {
        this.groupBridge.dismissGroup(controllerCallback);
    }

    @Override
    public void getGroupDevList(IGetDevicesInGroupCallback callback) {
        this.groupBridge.getGroupDevList(callback);
    }

    @Override
    public void onDestroy() {
        // The listener is dropped before the bridge is destroyed.
        unRegisterGroupListener();
        this.groupBridge.onDestroy();
    }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        this.groupBridge.publishDps(dps, callback);
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        // Only the first listener is kept until unregister clears the handle.
        if(listenerHandle == null){
            listenerHandle = new GroupStatusMonitor(this.groupId, listener);
        }
    }

    @Override
    public void unRegisterGroupListener() {
        // With no handle this does nothing, so onDestroy can call it whether or not a listener was
        // registered.
        if(this.listenerHandle != null){
            this.listenerHandle.unregister2();
            this.listenerHandle = null;
        }
    }

    @Override
    public void updateGroupName(String name, IControlCallback callback) {
        this.groupBridge.updateGroupName(name, callback);
    }

    @Override
    public void updateGroupRelations(List<String> devRelations, IControlCallback callback) {
        this.groupBridge.updateGroupRelations(devRelations, callback);
    }
}
