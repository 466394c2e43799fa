/*
 * Bridges event-bus events for one mesh to a single IMeshDevListener. attachListener registers the
 * handler on the bus and at once reports the current network state; detachListener or release
 * unregisters it. While attached, network and MQTT changes recompute an online flag, and dp,
 * online-status and raw events update BlueMeshCache before being forwarded to the listener. The
 * listener field is the only mutable state, and no handler updates the cache or calls anything
 * when it is null.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.BlueMeshBatchReportBean;
import com.tuya.smart.android.device.event.MeshBatchReportEvent;
import com.tuya.smart.android.device.event.MeshBatchReportEventModel;
import com.tuya.smart.android.device.event.MeshDpUpdateEvent;
import com.tuya.smart.android.device.event.MeshDpUpdateEventModel;
import com.tuya.smart.android.device.event.MeshOnlineStatusUpdateEvent;
import com.tuya.smart.android.device.event.MeshOnlineStatusUpdateEventModel;
import com.tuya.smart.android.device.event.MeshRawReportEvent;
import com.tuya.smart.android.device.event.MeshRawReportEventModel;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.bean.BluetoothStatusBean;

import java.util.List;

public class MeshDevHandler implements MqttStatusEvent, NetWorkStatusEvent, MeshBatchReportEvent, MeshDpUpdateEvent, MeshOnlineStatusUpdateEvent, MeshRawReportEvent {

    /**
     * Events carrying another mesh id are dropped by the handlers that compare ids; batch reports
     * are not compared and are applied to this mesh.
     */
    public final String meshId;
    public IMeshDevListener listener;

    public MeshDevHandler(String meshId) {
        this.meshId = meshId;
    }

    /**
     * Unregisters from the bus if a listener is attached, then clears it.
     */
    public void release() {
        detachListener();
    }

    /**
     * 网络状态发送改变时通知
     */
    public void notifyNetworkStatus(boolean wifiAvailable, boolean mqttAvailable) {
        boolean netWorkOnline = false;
        // Online when this mesh exists in the mesh instance, or when Wi-Fi and MQTT are both up;
        // e.g. no mesh bean with Wi-Fi up but MQTT down gives false.
        if (TuyaBlueMesh.getMeshInstance().getBlueMeshBean(meshId) != null || (wifiAvailable && mqttAvailable)) {
            // 只有存在mesh或者WIFI+Mqtt连接情况下才算网络在线
            netWorkOnline = true;
        }
        IMeshDevListener listener = getListener();
        if (listener != null) {
            listener.onNetworkStatusChanged(meshId, netWorkOnline);
        }
    }

    public IMeshDevListener getListener() {
        return listener;
    }

    /**
     * Only the first listener sticks: a second call while one is attached is ignored, so call
     * detachListener before swapping. The field is set before the status push because
     * notifyNetworkStatus reads it to deliver the initial state.
     */
    public void attachListener(IMeshDevListener listener) {
        if (this.listener != null) {
            return;
        }
        this.listener = listener;
        TuyaSdk.getEventBus().register(this);
        notifyNetworkStatus(NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication()), TuyaSmartDevice.getInstance().isMqttConnect());
    }

    /**
     * Unregisters only when attached, so repeated calls do not unregister twice.
     */
    public void detachListener() {
        if (listener != null) {
            TuyaSdk.getEventBus().unregister(this);
        }
        listener = null;
    }

    /**
     * MQTT change: MQTT state comes from the event while network availability is read fresh.
     */
    @Override
    public void onEvent(MqttStatusEventModel model) {
        notifyNetworkStatus(NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication()), model.isAvailable());
    }

    /**
     * Network change: availability comes from the event while the MQTT connection state is read
     * fresh.
     */
    @Override
    public void onEvent(NetWorkStatusEventModel model) {
        notifyNetworkStatus(model.isAvailable(), TuyaSmartDevice.getInstance().isMqttConnect());
    }

    @Override
    public void onEventMainThread(MeshDpUpdateEventModel event) {
        if (!TextUtils.equals(meshId, event.getMeshId())) {
            return;
        }
        IMeshDevListener listener = getListener();
        if (listener == null) {
            return;
        }
        // An event with a device id updates that device's dps in the cache; without one, the
        // sub-device is addressed by mesh id plus cid. The cache is written before the listener is
        // told, so a listener reading the cache sees the new values.
        if (!TextUtils.isEmpty(event.getDevId()))
            BlueMeshCache.getInstance().updateDevDps(event.getDevId(), event.getDps());
        else
            BlueMeshCache.getInstance().updateSubDevDps(event.getMeshId(), event.getCid(), event.getDps());
        listener.onDpUpdate(event.getCid(), event.getDps());
    }

    @Override
    public void onEvent(MeshOnlineStatusUpdateEventModel event) {
        if (!TextUtils.equals(meshId, event.getMeshId())) {
            return;
        }
        IMeshDevListener listener = getListener();
        if (listener == null) {
            return;
        }
        List<String> onlineList = event.getOnline();
        if (onlineList != null) {
            for (String node : onlineList) {
                // Sub-devices are cached under mesh id concatenated with node id, e.g. mesh "m1"
                // and node "05" give key "m105"; nodes not cached or lacking a bluetooth status
                // are skipped.
                BlueMeshSubDevBean blueMeshSubDevBean = BlueMeshCache.getInstance().getSubDev(meshId + node);
                if (blueMeshSubDevBean != null) {
                    BluetoothStatusBean bluetooth = blueMeshSubDevBean.getModuleMap().getBluetooth();
                    if (bluetooth != null) {
                        bluetooth.setIsOnline(true);
                    }
                }
            }
        }
        List<String> offlineList = event.getOffline();
        if (offlineList != null) {
            for (String node : offlineList) {
                BlueMeshSubDevBean blueMeshSubDevBean = BlueMeshCache.getInstance().getSubDev(meshId + node);
                if (blueMeshSubDevBean != null) {
                    BluetoothStatusBean bluetooth = blueMeshSubDevBean.getModuleMap().getBluetooth();
                    if (bluetooth != null) {
                        bluetooth.setIsOnline(false);
                    }
                }
            }
        }
        // The listener receives the lists exactly as the event gave them, null ones included, even
        // when some nodes were skipped above.
        listener.onStatusChanged(onlineList, offlineList);
    }

    @Override
    public void onEventMainThread(MeshBatchReportEventModel event) {
        // Each entry is stored under this handler's mesh, and its dps map is serialized to a JSON
        // string for onDpUpdate, the same string parameter single dp events pass.
        List<BlueMeshBatchReportBean> beanList = event.getBlueMeshBatchReportBeen();
        if (beanList == null) {
            return;
        }
        for (BlueMeshBatchReportBean bean : beanList) {
            IMeshDevListener listener = getListener();
            if (listener != null) {
                BlueMeshCache.getInstance().updateBatchDps(meshId, bean.getCid(), bean.getDps());
                listener.onDpUpdate(bean.getCid(), JSON.toJSONString(bean.getDps()));
            }
        }
    }

    @Override
    public void onEvent(MeshRawReportEventModel event) {
        if (!TextUtils.equals(meshId, event.getMeshId())) {
            return;
        }
        IMeshDevListener listener = getListener();
        if (listener == null) {
            return;
        }
        // Raw payloads are forwarded unparsed and nothing is cached.
        listener.onRawDataUpdate(event.getRaw());
    }
}
