/*
 * Sends one group's cloud requests through a GroupBusiness bound to groupId. The three simple
 * changes and updateGroupRelations share one listener that turns the response into
 * IControlCallback calls. getGroupDevList converts the response beans into GroupDeviceBean objects
 * instead. onDestroy passes straight through to the business object.
 */
package unnamed;

import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.device.business.GroupBusiness;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/** One group's cloud requests (GroupBusiness); a change of members is told on the bus. */
public class GroupDeviceBridge {

    public final long groupId;
    /**
     * One request object per bridge, so onDestroy releases only this group's requests.
     */
    public final GroupBusiness business = new GroupBusiness();

    public GroupDeviceBridge(long groupId) {
        this.groupId = groupId;
    }

    public void dismissGroup(IControlCallback callback) {
        business.dismissGroup(groupId, listener(callback, false));
    }

    public void publishDps(String dps, IControlCallback callback) {
        business.publishDps(groupId, dps, listener(callback, false));
    }

    public void updateGroupName(String name, IControlCallback callback) {
        business.updateGroupName(groupId, name, listener(callback, false));
    }

    public void updateGroupRelations(List<String> devIds, IControlCallback callback) {
        // members is true only here: a successful change of the member list also posts
        // groupDeviceListChanged.
        business.updateGroupRelations(groupId, devIds, listener(callback, true));
    }

    /** Every device of the group's mesh that the device list knows, checked when it is a member. */
    public void getGroupDevList(final IGetDevicesInGroupCallback callback) {
        business.getGroupDevList(groupId, new Business.ResultListener<ArrayList<GroupDeviceRespBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<GroupDeviceRespBean> beans, String apiName) {
                // Here callback must not be null, since it is called without a check. An error
                // passes on the response's code and message.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<GroupDeviceRespBean> beans, String apiName) {
                List<GroupDeviceBean> list = new ArrayList<>();
                for (GroupDeviceRespBean bean : beans) {
                    // Beans the converter returns null for are dropped, so the list can be shorter
                    // than the response.
                    GroupDeviceBean device = GroupDeviceConverter.toGroupDevice(bean);
                    if (device != null) {
                        list.add(device);
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Adapts a Boolean cloud result to IControlCallback. A null callback is allowed and just
     * skipped. The Boolean result itself is ignored, so only onSuccess versus onFailure matters.
     */
    private static Business.ResultListener<Boolean> listener(final IControlCallback callback, final boolean members) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The bus event is posted before callback.onSuccess is called.
                if (members) {
                    DeviceEventSender.groupDeviceListChanged();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    public void onDestroy() {
        business.onDestroy();
    }
}
