/*
 * Turns gateway status changes and incoming data-point payloads into events sent through
 * DeviceEventSender, logging under one shared tag. Data points arrive as a JSON string in
 * onDpReceived, are parsed into an ordered map, handed to DevUtil for decoding and checking,
 * passed through mergeDps against the device registry in TuyaSmartDevice, and sent on as JSON
 * through notifyDpUpdate. Gateway online and offline reports go through onHgwUpdate, which
 * attaches or detaches the hardware bean on the registered gateway wrapper and then calls
 * notifyGwUpdate. The other notify methods forward straight to DeviceEventSender.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.device.utils.DevUtil;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.security.hardware.enums.ActiveEnum;
import com.tuya.smart.security.hardware.enums.GwModeEnum;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceReporter {

    private static final String TAG = "TuyaSmartDeviceManager";

    /**
     * Returns null when the registry has no device for this gateway and device id, which makes
     * onDpReceived drop the payload. Otherwise each incoming entry is put into the map from
     * getDps, or into a new map when that is null, and the incoming map itself is returned.
     */
    public static Map<String, Object> mergeDps(String gwId, String devId, Map<String, Object> dps) {
        if (TuyaSmartDevice.getInstance().getDev(gwId, devId) == null) {
            return null;
        }
        Map<String, Object> dpsMap = TuyaSmartDevice.getInstance().getDps(gwId, devId);
        if (null == dpsMap) {
            dpsMap = new HashMap<>();
        }
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            dpsMap.put(entry.getKey(), entry.getValue());
        }
        return dps;
    }

    /**
     * An online, unactivated gateway in AP mode has its id recorded on the active model, and in
     * any other mode it is announced as found. An online, activated gateway that is registered
     * gets the bean attached, a data-point query, a location update when it lacks coordinates but
     * the SDK has them, and an update event. An offline, registered gateway has the bean detached
     * and an update event sent. Unregistered gateways in the activated or offline cases are
     * ignored.
     */
    public static void onHgwUpdate(HgwUpdateEventModel model, TuyaSmartHardwareManager hardwareManager, GwBusiness business){
        L.d(TAG, "online: " + model.isOnline + "; gwid: " + model.getGw().getGwId());
        HgwBean hgwBean = model.getGw();
        boolean isOnline = model.isOnline();
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(hgwBean.getGwId());
        if (isOnline) {
            if (ActiveEnum.UNACTIVE.getType() == hgwBean.getActive()) {
                if (hgwBean.getMode() == GwModeEnum.AP.getType()) {
                    TuyaSmartDevice.getInstance().getActiveModel().setGwId(hgwBean.getGwId());
                } else {
                    DeviceEventSender.deviceFind(model.getGw());
                }
            } else if (gwWrapperBean != null && ActiveEnum.ACTIVED.getType() == hgwBean.getActive()) {
                L.d(TAG, "add new gw");
                gwWrapperBean.setHgwBean(hgwBean);
                hardwareManager.queryDp(gwWrapperBean.getGwId(), null);
                //更新位置信息
                GwBean gwBean = gwWrapperBean.getGwBean();
                if (!TuyaUtil.hasLatOrLon(gwBean.getLat(), gwBean.getLon()) &&
                        TuyaUtil.hasLatOrLon(TuyaSdk.getLatitude(), TuyaSdk.getLongitude())) {
                    business.gwLocationUpdate(gwBean.getGwId());
                }
                notifyGwUpdate(gwWrapperBean.getGwId(), gwWrapperBean.getGwBean().getIsShare(), 2);
            }
        } else {
            if (gwWrapperBean != null) {
                L.d(TAG, "remove gw");
                gwWrapperBean.setHgwBean(null);
                notifyGwUpdate(gwWrapperBean.getGwId(), gwWrapperBean.getGwBean().getIsShare(), 2);
            }
        }
    }

    public static void notifyGwUpdate(String gwId, Boolean isShare, int dpEvent) {
        L.d(TAG, "gwId: " + gwId + "; isShare: " + isShare + "; mode: " + dpEvent);
        DeviceEventSender.gwUpdate(gwId, isShare, dpEvent);
    }

    public static void notifyDevUpdate(String gwId, String devId) {
        DeviceEventSender.devUpdate(gwId, devId);
    }

    public static void notifyMeshDpUpdate(String gwId, String devId, String dpId, int size, String value) {
        DeviceEventSender.meshDpUpdate(gwId, devId, dpId, size, value);
    }

    /**
     * Nothing is sent when the command check fails, the device is unknown, or the parsed payload
     * has no entries; otherwise the map that went through decodeRaw and mergeDps is serialised
     * back to JSON and sent.
     */
    public static void onDpReceived(String gwId, String devId, String dps, boolean isFromCloud) {
        LinkedHashMap<String, Object> dpsMap = JSON.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        DevUtil.decodeRaw(gwId, devId, dpsMap);
        if (!DevUtil.checkReceiveCommond(gwId, devId, dpsMap)) {
            L.d(TAG, "checkReceiveCommond error");
            return;
        }
        Map<String, Object> mergedDps = mergeDps(gwId, devId, dpsMap);
        if (mergedDps != null && mergedDps.size() > 0) {
            L.d(TAG, "Cloud: " + isFromCloud + " dps: " + dps);
            notifyDpUpdate(gwId, devId, JSON.toJSONString(mergedDps), isFromCloud);
        }
    }

    public static void notifyGwRelationUpdate(boolean online) {
        DeviceEventSender.gwRelationUpdate(online);
    }

    public static void notifyDpUpdate(String gwId, String devId, String dps, boolean isFromCloud) {
        DeviceEventSender.dpUpdate(gwId, devId, dps, isFromCloud);
    }
}
