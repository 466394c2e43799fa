/*
 * Sends data-point control commands to one gateway through TuyaSmartHardwareManager, using the
 * gateway id fixed at construction and stored as devId. Each call looks the gateway up again, so a
 * removed gateway reports error 11002 to the callback instead of sending; an encrypted gateway's
 * local key goes with the command, otherwise null.
 */
package unnamed;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;

import java.util.LinkedHashMap;

/**
 * 网关设备控制。
 */
public class GatewayController {

    public final String devId;

    public GatewayController(String gwId) {
        devId = gwId;
    }

    public void controlDevice(LinkedHashMap<String, Object> dps, SandO sandO, IControlCallback callback){
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(devId);
        if (gw == null) {
            if (callback != null) callback.onError("11002", "device is removed");
            return;
        }
        String localKey = null;
        if (gw.isEncrypt()) {
            localKey = gw.getGwBean().getLocalKey();
        }
        TuyaSmartHardwareManager.getInstance().control(devId, localKey, dps, sandO, callback);
    }

    public void release() {
    }
}
