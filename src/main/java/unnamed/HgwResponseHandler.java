/*
 * Routes responses from local gateways to device events and data-point reports. dispatchResponse
 * drops responses from unknown gateways, reports non-zero codes as errors, and then branches on
 * the frame type. Control frames report success, data-point queries are parsed as JSON, and status
 * frames go through a parser chosen by the gateway version. Parsed data points end in
 * DeviceReporter.onDpReceived.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

public class HgwResponseHandler {

    public static void dispatchResponse(HgwResponseEventModel hgwResponseEventModel) {
        String gwId = hgwResponseEventModel.getResponse().getGwId();
        GwWrapperBean dev = TuyaSmartDevice.getInstance().getGw(gwId);
        if (dev == null) {
            L.d("TuyaHarewareMessageManager", "dealWithHgwResponse dev 1 == null");
            return;
        }
        FrameTypeEnum frameTypeEnum = FrameTypeEnum.to(hgwResponseEventModel.getResponse().getType());
        // The code check comes before the frame-type check, so an error is reported even when the
        // type doesn't map and frameTypeEnum is null.
        if (hgwResponseEventModel.getResponse().getCode() != 0) {
            DeviceEventSender.actionError(frameTypeEnum, gwId, hgwResponseEventModel.getResponse().getDevId(), hgwResponseEventModel.getResponse().getData());
            return;
        }
        if (frameTypeEnum != null) {
            switch (frameTypeEnum) {
                case STATUS:
                    handleStatusResponse(hgwResponseEventModel, dev, gwId);
                    break;
                case CONTROL:
                    DeviceEventSender.actionSuccess(frameTypeEnum, gwId, null);
                    break;
                case DP_QUERY:
                    handleDpQuery(hgwResponseEventModel, dev, gwId);
                    break;
                default:
                    break;
            }
        } else {
            L.d("TuyaHarewareMessageManager", "frameTypeEnum ==null");
        }
    }

    public static void handleDpQuery(HgwResponseEventModel hgwResponseEventModel, GwWrapperBean dev, String gwId) {
        // The response's data is JSON holding the dps; the device id comes from the response, not
        // from the gateway.
        HDpResponse hDpResponse = JSON.parseObject(hgwResponseEventModel.getResponse().getData(), HDpResponse.class);
        DeviceReporter.onDpReceived(gwId, hgwResponseEventModel.getResponse().getDevId(), hDpResponse.getDps(), false);
    }

    public static void handleStatusResponse(HgwResponseEventModel hgwResponseEventModel, GwWrapperBean dev, String gwId) {
        // Versions are tested in order: 3.2 first, then 3.1, then an exact "1.1" match; anything
        // else falls back to plain JSON.
        if (TuyaUtil.checkHgwVersion(dev.getHgwBean().getVersion(), 3.2F)) {
            HgwStatusV32Handler.handleStatus(hgwResponseEventModel, dev, gwId);
        } else if (TuyaUtil.checkHgwVersion(dev.getHgwBean().getVersion(), 3.1F)) {
            String content = hgwResponseEventModel.getResponse().getData();
            // For 3.1 the data starts with a three-character protocol version, such as "3.1",
            // followed by the signed and encrypted device content.
            String protocolVersion = content.substring(0, 3);
            // The payload's own version must also pass the 3.1 check; otherwise the frame is
            // logged and dropped.
            if (TuyaUtil.checkHgwVersion(protocolVersion, 3.1F)) {
                String deviceContent = content.substring(3);
                handleEncryptedResponse(gwId, protocolVersion, dev, deviceContent);
            } else {
                L.d("TuyaHarewareMessageManager", "不支持该版本：" + protocolVersion + " 最大支持版本信息是：" + 3.1F);
            }
        } else if (TuyaUtil.isHgwVersionEquals(dev.getHgwBean().getVersion(), "1.1")) {
            HgwBinaryDpParser.parse(hgwResponseEventModel.getResponse().getDataBinary(), gwId);
        } else {
            HDpResponse hDpResponse = JSON.parseObject(hgwResponseEventModel.getResponse().getData(), HDpResponse.class);
            DeviceReporter.onDpReceived(gwId, hgwResponseEventModel.getResponse().getDevId(), hDpResponse.getDps(), false);
        }
    }

    public static void handleEncryptedResponse(String gwId, String protocolVersion, GwWrapperBean dev, String encryptData) {
        // Layout: a 16-character signature followed by the encrypted payload, which is decrypted
        // with the gateway's local key.
        String devVi = encryptData.substring(0, 16);
        String enPayload = encryptData.substring(16);
        String devLocalKey = dev.getGwBean().getLocalKey();
        HDpResponse hsp = ControlPacketBuilder.decryptResponse(enPayload, devLocalKey);
        if (hsp == null) {
            L.d("TuyaHarewareMessageManager", "hdpResponse == null");
            return;
        }
        L.d("TuyaHarewareMessageManager", "S: " + hsp.getS());
        // Applies only while MQTT is really connected and the payload carries a sequence number
        // (not -1); responses the checker reports as outdated are discarded. This check runs
        // before the signature check.
        if (MqttModel.getInstance().isRealConnect() && hsp.getS() != -1 && DpSequenceChecker.getInstance().isOutdated(gwId, hsp.getS())) {
            L.d("TuyaHarewareMessageManager", "Data is Updated");
            return;
        }
        // The signature is computed from the protocol version, the encrypted payload and the local
        // key; data points are reported only if it equals the 16-character prefix.
        if (devVi.equals(ControlPacketBuilder.calculateSign(protocolVersion, enPayload, devLocalKey))) {
            DeviceReporter.onDpReceived(gwId, hsp.getDevId(), hsp.getDps(), false);
        } else {
            L.d("TuyaHarewareMessageManager", "The sign is invaild");
        }
    }
}
