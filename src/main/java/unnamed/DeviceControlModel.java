/*
 * Sends data-point commands and queries for one device over a local channel (GatewayController) or
 * the cloud (CloudControlModel). The channel is chosen from the device bean's local and cloud
 * online flags. Most paths fetch the device's SandO from SandOCache, bumping it with SAdd, and
 * reuse that object when a failed local attempt falls back to the cloud. Outcomes reach the
 * optional IControlCallback only: 11001 for an empty or rejected command, 11002 for an unknown
 * device, 10203 when offline. onDestroy releases both channel objects.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.utils.DevUtil;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.security.device.model.IDevControlModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DeviceControlModel extends BaseModel implements IDevControlModel {
    public final String deviceId;
    public GatewayController localModel;
    public CloudControlModel cloudModel;

    public DeviceControlModel(Context context, String devId) {
        super(context);
        this.deviceId = devId;
        this.localModel = new GatewayController(devId);
        this.cloudModel = new CloudControlModel(context, devId);
    }

    @Override
    public void r(String sendData, IControlCallback callback) {
        // Cloud-only path: the JSON command is validated and encoded, then published without
        // checking any online flag.
        SandO sAndO = getOrCreateSession();
        sendCommand(sendData, sAndO, callback);
    }

    @Override
    public void v(String dpId, IControlCallback callback) {
        List<String> dpIdList = new ArrayList<String>();
        dpIdList.add(dpId);
        // Wraps the single id and reuses i's local-first query path, so the same 11001, 11002 and
        // fallback rules apply.
        i(dpIdList, callback);
    }

    @Override
    public void u(String sendData, final IControlCallback callback) {
        SandO sAndO = getOrCreateSession();
        // Local-only path with no fallback; a rejected command or a local error goes straight to
        // the caller's callback.
        sendLocal(sendData, sAndO, callback);
    }

    @Override
    public void m(final String sendData, final IControlCallback callback) {
        DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(deviceId);
        if (devBean == null) {
            if (callback != null)
                callback.onError("11002", null);
            return;
        }
        // Fetched only after the bean check, so an unknown device neither creates nor bumps a
        // cache entry.
        final SandO sAndO = getOrCreateSession();

        // local channel first, cloud when the local send fails
        if (devBean.getIsLocalOnline()) {
            sendLocal(sendData, sAndO, new IControlCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    // The fallback parses sendData again and checks getIsOnline, so a command
                    // rejected locally fails again with 11001 if the device is cloud-online, and
                    // an offline device yields 10203.
                    sendIfOnline(devBean, sendData, sAndO, callback);
                }

                @Override
                public void onSuccess() {
                    if (callback != null)
                        callback.onSuccess();
                }
            });
        } else {
            sendIfOnline(devBean, sendData, sAndO, callback);
        }
    }

    @Override
    public void i(List<String> dpIdList, final IControlCallback callback) {
        // LinkedHashMap keeps the caller's order and collapses duplicate ids; every value is null,
        // so only the ids carry information.
        final LinkedHashMap<String, Object> dps = new LinkedHashMap<>();
        if (dpIdList == null || dpIdList.isEmpty()) {
            if (callback != null)
                callback.onError("11001", null);
            return;
        }
        for (String dpId : dpIdList) {
            dps.put(dpId, null);
        }
        final DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(deviceId);
        if (devBean == null) {
            if (callback != null)
                callback.onError("11002", null);
            return;
        }
        final SandO sAndO = getOrCreateSession();

        if (devBean.getIsLocalOnline()) {
            localModel.controlDevice(dps, sAndO, new IControlCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    // Unlike m, this fallback skips the getIsOnline check and always hands the map
                    // to the cloud model.
                    sendViaCloud(dps, sAndO, callback);
                }

                @Override
                public void onSuccess() {
                    if (callback != null)
                        callback.onSuccess();
                }
            });
        } else {
            sendViaCloud(dps, sAndO, callback);
        }
    }

    @Override
    public void t(final IControlCallback callback) {
        final DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(deviceId);
        if (devBean != null && devBean.getIsLocalOnline()) {
            // A failed local query falls back to refreshDps, which reports success whatever the
            // cloud query does.
            TuyaSmartHardwareManager.getInstance().queryDp(deviceId, new IControlCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    refreshDps(callback);
                }

                @Override
                public void onSuccess() {
                    if (callback != null)
                        callback.onSuccess();
                }
            });
        } else {
            refreshDps(callback);
        }

    }

    @Override
    public void c(String bizCode, IControlCallback callback) {
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(deviceId);
        if (gwWrapperBean == null) {
            if (callback != null)
                callback.onError("11002", null);
            return;
        }
        // bizCode is parsed before the online checks and does not go through parseCommand, so
        // DevUtil neither validates nor raw-encodes it.
        LinkedHashMap<String, Object> map = JSON.parseObject(bizCode, new TypeReference<LinkedHashMap<String, Object>>() {
        });

        if (gwWrapperBean.isCloudOnline()) {
            // Cloud publishing needs the gateway pv to pass checkPvVersion against 2.0; otherwise
            // the call fails with 13005 and no SandO is fetched.
            if (TuyaUtil.checkPvVersion(gwWrapperBean.getGwBean().getPv(), 2.0f)) {
                SandO sAndO = getOrCreateSession();
                cloudModel.publishCloud(map, sAndO, callback);
            } else if (callback != null) {
                callback.onError("13005", "协议不支持");
            }
        } else {
            if (callback != null)
                callback.onError("10203", null);
        }
    }

    @Override
    public void onDestroy() {
        localModel.release();
        cloudModel.onDestroy();
    }

    /**
     * Keeps one SandO per device id across calls and channels; SAdd runs on every call, including
     * the one that creates the entry.
     */
    public final SandO getOrCreateSession() {
        SandO sAndO = SandOCache.getInstance().getSandO(deviceId);
        if (sAndO == null) {
            sAndO = new SandO();
            SandOCache.getInstance().putSandO(deviceId, sAndO);
        }
        sAndO.SAdd();
        return sAndO;
    }

    public final LinkedHashMap<String, Object> parseCommand(String sendData) {
        LinkedHashMap<String, Object> commandMap = JSON.parseObject(sendData, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        // A false result from checkSendCommond makes this return null, which both sendCommand and
        // sendLocal turn into error 11001.
        boolean isSupport = DevUtil.checkSendCommond(deviceId, commandMap);
        if (!isSupport) {
            return null;
        }
        // encodeRaw receives both the original string and the parsed map, and the map is returned
        // only after that call.
        DevUtil.encodeRaw(deviceId, sendData, commandMap);
        return commandMap;
    }

    public final void sendCommand(String sendData, SandO sAndO, final IControlCallback callback) {
        LinkedHashMap<String, Object> commandMap = parseCommand(sendData);
        if (commandMap == null) {
            if (callback != null)
                callback.onError("11001", null);
            return;
        }
        sendViaCloud(commandMap, sAndO, callback);
    }

    public final void sendViaCloud(LinkedHashMap<String, Object> commandMap, SandO sAndO, IControlCallback callback) {
        cloudModel.publishCloud(commandMap, sAndO, callback);
    }

    public final void sendLocal(String sendData, SandO sAndO, IControlCallback callback) {
        LinkedHashMap<String, Object> commandMap = parseCommand(sendData);
        if (commandMap == null) {
            if (callback != null) {
                callback.onError("11001", null);
            }
            return;
        }
        localModel.controlDevice(commandMap, sAndO, callback);
    }

    public final void refreshDps(IControlCallback callback) {
        // onSuccess is called unconditionally once queryDps returns; nothing from the query is
        // passed to the callback.
        TuyaUser.getDeviceInstance().queryDps(deviceId);

        if (callback != null) {
            callback.onSuccess();
        }
    }

    public final void sendIfOnline(DeviceBean devBean, String sendData, SandO sAndO, IControlCallback callback) {
        // getIsOnline gates the cloud send here, separately from the getIsLocalOnline flag that
        // chose the local channel.
        if (devBean.getIsOnline()) {
            sendCommand(sendData, sAndO, callback);
        } else {
            if (callback != null) {
                callback.onError("10203", null);
            }
        }
    }
}
