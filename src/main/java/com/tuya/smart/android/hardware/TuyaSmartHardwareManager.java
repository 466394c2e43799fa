package com.tuya.smart.android.hardware;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;
import com.tuya.smart.android.hardware.model.GwTransferModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.hardware.model.IControlModel;
import com.tuya.smart.android.hardware.model.IGetHgwCallback;
import com.tuya.smart.android.hardware.model.IQueryGWCallback;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

import unnamed.LanControlModel;

/**
 * Tuya Smart Hardware Manager
 */
public class TuyaSmartHardwareManager {

    private static TuyaSmartHardwareManager sMTuyaSmartHardwareManager;
    private ITransferModel mTransferModel;
    private IControlModel mControlModel;

    /**
     * The TCP service starts as soon as the manager is built, so the first getInstance call opens
     * it. The control model shares this same transfer model.
     */
    private TuyaSmartHardwareManager() {
        mTransferModel = new GwTransferModel(TuyaSdk.getApplication(), null);
        mTransferModel.startTCPService();
        mControlModel = new LanControlModel(mTransferModel);
    }

    /**
     * Synchronized so concurrent first calls build only one manager. After onDestroy the next call
     * builds a fresh one and restarts the service.
     */
    public synchronized static TuyaSmartHardwareManager getInstance() {
        if (sMTuyaSmartHardwareManager == null) {
            sMTuyaSmartHardwareManager = new TuyaSmartHardwareManager();
        }
        return sMTuyaSmartHardwareManager;
    }

    /**
     * Activate Sub Device
     * @param gwId
     * @param pk
     * @param devIds
     * @param controlCallback
     */
    public void active(String gwId, String pk, String[] devIds, IControlCallback controlCallback) {
        mControlModel.active(gwId, pk, devIds, controlCallback);
    }

    public void checkServiceAndStart() {
         mTransferModel.checkServiceAndStart();
    }

    /**
     * set sub device config
     * @param url
     * @param token
     * @param token1
     * @param configCallback
     */
    public void configAp(String url, String token, String token1, IControlCallback configCallback) {
        mControlModel.configAp(url, token, token1, configCallback);
    }

    /**
     * control sub device
     * @param gwId
     * @param localKey
     * @param data
     * @param control
     * @param controlCallback
     */
    public void control(String gwId, String localKey, Map<String, Object> data, SandO control, IControlCallback controlCallback) {
        mControlModel.control(gwId, localKey, data, control, controlCallback);
    }

    /**
     * control sub device, using the gateway's local key when it is encrypted
     * @param gwId
     * @param data
     * @param ret
     * @param controlCallback
     */
    public void controlDevice(String gwId, HashMap<String, Object> data, SandO ret, IControlCallback controlCallback) {
        GwWrapperBean wrapperBean = TuyaSmartDevice.getInstance().getGw(gwId);
        // The key stays null when the gateway is unknown or not encrypted, so control is then sent
        // without a local key.
        String localKey = null;
        if (wrapperBean != null) {
            if (wrapperBean.isEncrypt()) {
                localKey = wrapperBean.getGwBean().getLocalKey();
            }
        }
        control(gwId, localKey, data, ret, controlCallback);
    }

    /**
     * query single device info
     * @param devId
     * @param transferCallback
     */
    public void getDevById(String devId, IGetHgwCallback transferCallback) {
        mTransferModel.getGw(devId, transferCallback);
    }

    /**
     * This clears the transfer model of this instance, so its transfer methods must not be called
     * afterwards. Get a new instance through getInstance.
     */
    public void onDestroy() {
        if (mTransferModel != null) {
            mTransferModel.onDestroy();
            mTransferModel = null;
        }
        sMTuyaSmartHardwareManager = null;
    }

    /**
     * query devices info
     * @param queryGWCallback
     */
    public void queryDevList(IQueryGWCallback queryGWCallback) {
        mTransferModel.queryGw(queryGWCallback);
    }

    /**
     * query an sub-device's dp
     * @param devId
     * @param controlCallback
     */
    public void queryDp(String devId, IControlCallback controlCallback) {
        mControlModel.queryDp(devId, controlCallback);
    }

    /**
     * delete device
     * @param devId
     */
    public void removeDevice(String devId) {
        mTransferModel.deleteGw(devId);
    }

    /**
     * Returns this so the filter can be set while obtaining the instance.
     */
    public TuyaSmartHardwareManager setFilter(IHardwareCheckCallback hardwareCheckCallback) {
        mTransferModel.setFilter(hardwareCheckCallback);
        return this;
    }
}
