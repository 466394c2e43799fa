/*
 * Tracks whether one group can be reached by picking an online member device as its representative
 * (gwDevId) and passing that device's status and data-point changes to an IGroupListener. The
 * constructor registers on the SDK event bus, reports the current network state and then picks a
 * representative. refreshGateway picks again when membership changes or the representative's
 * gateway record can't be found. Every device handler compares incoming ids against gwDevId and
 * ignores other devices. unregister2 detaches the monitor from the bus.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.event.DevUpdateEvent;
import com.tuya.smart.android.device.event.DevUpdateEventModel;
import com.tuya.smart.android.device.event.DpUpdateEvent;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.device.event.GroupDevicesUpdateModel;
import com.tuya.smart.android.device.event.GwRelationEvent;
import com.tuya.smart.android.device.event.GwRelationUpdateEventModel;
import com.tuya.smart.android.device.event.GwUpdateEvent;
import com.tuya.smart.android.device.event.GwUpdateEventModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public class GroupStatusMonitor implements MqttStatusEvent,
        NetWorkStatusEvent,
        DevUpdateEvent,
        DpUpdateEvent,
        GwRelationEvent,
        GwUpdateEvent {

    public final IGroupListener listener;
    public final long groupId;
    /**
     * Null until the first selection and "" after clearGateway; neither matches a real device id
     * in the TextUtils.equals checks below.
     */
    public String gwDevId;

    public GroupStatusMonitor(long groupId, IGroupListener listener) {
        // Rejected up front because every status path calls the listener without a null check.
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        this.groupId = groupId;

        TuyaSmartSdk.getEventBus().register(this);
        this.listener = listener;
        // Network state is reported first and the representative second, so the listener gets both
        // callbacks during construction.
        checkNetworkStatus();
        refreshGateway();
    }

    public void unregister2() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    public final void checkNetworkStatus() {
        boolean isAvailable = NetworkUtil.isNetworkAvailable(TuyaSmartSdk.getContext());
        updateNetworkStatus(isAvailable, TuyaSmartDevice.getInstance().isMqttConnect());
    }

    /**
     * Reports offline only when the representative's gateway has no local (intranet) control and
     * either the network or MQTT is down. For example, net=true and mqtt=false gives false without
     * intranet control but true with it.
     */
    public void updateNetworkStatus(boolean netStatus, boolean mqttStatus) {
        GwWrapperBean wrapperBean = TuyaSmartDevice.getInstance().getGw(gwDevId);
        if ((wrapperBean == null || !wrapperBean.isIntranetControl())
                && (!netStatus || !mqttStatus)) {
            listener.onNetworkStatusChanged(false);
        } else {
            listener.onNetworkStatusChanged(true);
        }
    }

    /**
     * Does nothing when the same device is found again. When a different device is found, it
     * becomes the representative, is reported online, and a synthetic success relation event
     * pushes its data points. When no device is found, clearGateway reports offline, and it does
     * so on every call.
     */
    public final void refreshGateway() {
        String onlineDevId = findOnlineDevId();
        if (!TextUtils.isEmpty(onlineDevId)) {
            if (!TextUtils.equals(onlineDevId, gwDevId)) {
                gwDevId = onlineDevId;
                listener.onStatusChanged(true);
                GwRelationUpdateEventModel model = new GwRelationUpdateEventModel();
                model.setSuccess(true);
                // Can't loop: if that handler calls refreshGateway again, the same id is found and
                // now equals gwDevId.
                onEventMainThread(model);
            }
        } else {
            clearGateway();
        }
    }

    //find an online dev of the group, preferring the current one
    public final String findOnlineDevId() {
        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        if (groupBean == null)
            return null;
        List<String> devIds = groupBean.getDevIds();
        if (devIds == null)
            return null;
        String onlinedDevId = null;
        // Keeps the last online device but stops early on the current representative. With
        // [a,b,c], a and c online: if gwDevId is b, it returns c; if gwDevId is a, it returns a.
        for (String devId : devIds) {
            DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
            if (deviceBean != null && deviceBean.getIsOnline()) {
                onlinedDevId = devId;
                if (TextUtils.equals(gwDevId, devId)) {
                    break;
                }
            }
        }
        return onlinedDevId;
    }

    public final void clearGateway() {
        gwDevId = "";
        listener.onStatusChanged(false);
    }

    @Override
    public void onEvent(NetWorkStatusEventModel model) {
        // The event carries the new network availability, which is paired with the live MQTT
        // state.
        updateNetworkStatus(model.isAvailable(),TuyaSmartDevice.getInstance().isMqttConnect());
    }

    @Override
    public void onEventMainThread(DevUpdateEventModel model) {
        // Reports the gateway's online flag only while both the gateway and the device records
        // exist; otherwise it picks a new representative.
        if (TextUtils.equals(gwDevId, model.getDevId())) {
            GwWrapperBean wrapperBean =TuyaSmartDevice.getInstance().getGw(model.getGwId());
            DevWrapperBean deviceBean = TuyaSmartDevice.getInstance().getDev(model.getGwId(), model.getDevId());
            if (wrapperBean != null && deviceBean != null) {
                listener.onStatusChanged(wrapperBean.isOnline());
            } else {
                refreshGateway();
            }
        }
    }

    @Override
    public void onEvent(MqttStatusEventModel model) {
        // The event carries the new MQTT state, which is paired with a fresh network check.
        boolean isAvailable = NetworkUtil.isNetworkAvailable(TuyaSmartSdk.getContext());
        updateNetworkStatus(isAvailable,model.isAvailable());
    }

    @Override
    public void onEventMainThread(DpUpdateEventModel model) {
        if (TextUtils.equals(gwDevId, model.getDevId())) {
            // Empty data-point strings are not forwarded.
            if (!TextUtils.isEmpty(model.getDp())) {
                listener.onDpUpdate(model.getDp());
            }
        }
    }

    @Override
    public void onEventMainThread(GwRelationUpdateEventModel model) {
        GwWrapperBean wrapperBean = TuyaSmartDevice.getInstance().getGw(gwDevId);
        // An unknown gateway for the representative, including a cleared "" id, triggers
        // reselection instead of reporting.
        if (wrapperBean == null) {
            refreshGateway();
        } else if (model.isSuccess()) {
            // The representative is looked up as its own gateway.
            DevWrapperBean deviceBean = TuyaSmartDevice.getInstance().getDev(gwDevId, gwDevId);
            if (deviceBean == null) {
                return;
            }
            // The fastjson round trip builds a separate copy, so the online flag below changes
            // only the copy and not the SDK's cached bean.
            DevWrapperBean mBean = JSON.parseObject(JSON.toJSONString(deviceBean), DevWrapperBean.class);
            boolean online = wrapperBean.isOnline();
            mBean.getDevBean().setIsOnline(mBean.getDevBean().getIsOnline() && online);
            listener.onDpUpdate(JSON.toJSONString(mBean.getDps()));
        }
    }


    @Override
    public void onEventMainThread(GwUpdateEventModel model) {
        // Only updates for the representative's gateway matter: the listener gets its online flag,
        // or reselection runs if the gateway record is gone.
        if (TextUtils.equals(gwDevId, model.getGwId())) {
            GwWrapperBean wrapperBean = TuyaSmartDevice.getInstance().getGw(model.getGwId());
            if (wrapperBean == null) {
                refreshGateway();
            } else {
                listener.onStatusChanged(wrapperBean.isOnline());
            }
        }
    }

    /**
     * Group membership changed, so the chosen device may no longer belong or be online.
     */
    public void onEventMainThread(GroupDevicesUpdateModel model) {
        L.d("TuyaGroupMonitorManager", "GroupDevicesUpdateModel");
        refreshGateway();
    }

}
