/*
 * Static helpers that wrap device, mesh, gateway, firmware update and MQTT notifications in event
 * model objects and pass each one to the inherited send method. Most methods build a new model
 * from their arguments. The two progress methods instead forward a model the caller already filled
 * in. Raw update status and device type codes are converted to enums here before sending. The
 * class holds no state of its own.
 */
package com.tuya.smart.android.device.event;

import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.android.device.bean.BlueMeshBatchReportBean;
import com.tuya.smart.android.device.enums.RomDevTypeEnum;
import com.tuya.smart.android.device.enums.RomUpdateEnum;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class DeviceEventSender extends BaseEventSender {

    /**
     * Nothing is set on the model before it is sent.
     */
    public static void timerChange() {
        TimerChangeResultModel model = new TimerChangeResultModel();
        send(model);
    }

    public static void deviceListChanged() {
        DeviceListChangeEventModel model = new DeviceListChangeEventModel();
        send(model);
    }

    public static void groupDeviceListChanged() {
        GroupDevicesUpdateModel model = new GroupDevicesUpdateModel();
        send(model);
    }

    /**
     * Forwards the caller's model unchanged, unlike most methods here, which construct their own.
     */
    public static void romUpdateProgress(RomUpdateProgressEventModel model) {
        send(model);
    }

    public static void romUpdate(String gwId, String devId, int status, int type) {
        // Raw status and type ints are mapped through RomUpdateEnum.to and RomDevTypeEnum.to, so
        // receivers get enums.
        RomUpdateModel model = new RomUpdateModel(gwId, devId, RomUpdateEnum.to(status), RomDevTypeEnum.to(type));
        send(model);
    }

    public static void devUpdate(String gwId, String devId) {
        DevUpdateEventModel model = new DevUpdateEventModel(gwId, devId);
        send(model);
    }

    public static void dpUpdate(String gwId, String devId, String dps, boolean fromCloud) {
        DpUpdateEventModel model = new DpUpdateEventModel(gwId, devId, dps, fromCloud);
        send(model);
    }

    /**
     * Builds the same MeshDpUpdateEventModel, with the same argument order, as meshDpUpdate, so
     * subscribers cannot tell these two calls apart by event type.
     */
    public static void meshBatchDpUpdate(String meshId, String cid, String devId, int type, String dps) {
        MeshDpUpdateEventModel model = new MeshDpUpdateEventModel(meshId, cid, devId, type, dps);
        send(model);
    }

    /**
     * Overload that takes an already parsed list of reports and sends a MeshBatchReportEventModel,
     * which is a different event type from the five-argument form.
     */
    public static void meshBatchDpUpdate(String meshId, List<BlueMeshBatchReportBean> blueMeshBatchItemBeen) {
        MeshBatchReportEventModel model = new MeshBatchReportEventModel(meshId, blueMeshBatchItemBeen);
        send(model);
    }

    public static void meshDpUpdate(String meshId, String cid, String devId, int type, String dps) {
        MeshDpUpdateEventModel model = new MeshDpUpdateEventModel(meshId, cid, devId, type, dps);
        send(model);
    }

    /**
     * mode is passed through unchecked. GwUpdateEventModel defines MODE_NEW (0), MODE_DEL (1) and
     * MODE_UPDATE (2) as its values.
     */
    public static void gwUpdate(String gwId, Boolean isShare, int mode) {
        GwUpdateEventModel model = new GwUpdateEventModel(gwId, isShare, mode);
        send(model);
    }

    public static void romUpdateConfirm(String gwId, String devId) {
        RomUpdateConfirmEventModel model = new RomUpdateConfirmEventModel(gwId, devId);
        send(model);
    }

    public static void devInfoUpdate(String gwId, String devId) {
        DevInfoUpdateEventModel model = new DevInfoUpdateEventModel(gwId, devId);
        send(model);
    }

    public static void otaUpdate(String gwId, int status, Integer progress) {
        // status goes through RomUpdateEnum.to, as in romUpdate. progress stays a boxed Integer
        // and is passed along even when null.
        OtaUpdateEventModel model = new OtaUpdateEventModel(gwId, RomUpdateEnum.to(status), progress);
        send(model);
    }

    public static void otaUpdateProgress(OtaProgressEventModel model) {
        send(model);
    }

    public static void actionError(FrameTypeEnum type, String gwId, String devId, String error) {
        // Failure path: success is false and the caller's error text is kept.
        ActionResultEventModel model = new ActionResultEventModel(type, gwId, devId, false, error);
        send(model);
    }

    public static void actionSuccess(FrameTypeEnum type, String gwId, String devId) {
        // Success path uses the four-argument constructor, which stores an empty error string.
        ActionResultEventModel model = new ActionResultEventModel(type, gwId, devId, true);
        send(model);
    }

    public static void deviceFind(HgwBean hgwBean) {
        DeviceFindEventModel model = new DeviceFindEventModel(hgwBean);
        send(model);
    }

    public static void gwRelationUpdate(boolean success) {
        // The model is created with no arguments, so the flag is applied through its setter before
        // sending.
        GwRelationUpdateEventModel model = new GwRelationUpdateEventModel();
        model.setSuccess(success);
        send(model);
    }

    public static void meshOnlineStatusUpdate(String meshId, List<String> onLines, List<String> offLines) {
        MeshOnlineStatusUpdateEventModel model = new MeshOnlineStatusUpdateEventModel(meshId, onLines, offLines);
        send(model);
    }

    public static void meshRawReport(String meshId, byte[] data) {
        MeshRawReportEventModel model = new MeshRawReportEventModel(meshId, data);
        send(model);
    }

    public static void dataRecieveNotify(String data) {
        DataRecieveEventModel model = new DataRecieveEventModel();
        model.setData(data);
        send(model);
    }

    public static void mqttArrived(String topic, MqttMessage message) {
        // Topic and Paho MqttMessage are attached unchanged, so subscribers receive the raw
        // message rather than a parsed form.
        MqttArrivedEventModel model = new MqttArrivedEventModel();
        model.setTopic(topic);
        model.setMessage(message);
        send(model);
    }
}
