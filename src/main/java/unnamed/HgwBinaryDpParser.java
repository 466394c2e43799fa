package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;

import java.nio.charset.StandardCharsets;

/**
 * LAN status of a gateway of version 1.1: binary JSON, encrypted with the gateway's local key when it has one. A
 * report without a device id is the gateway's own.
 */
public class HgwBinaryDpParser {

    public static void parse(byte[] data, String gwId) {
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(gwId);
        // No data or an unknown gateway: the report is dropped without a log.
        if (data == null || gw == null) {
            return;
        }
        // Unencrypted gateways send plain JSON. A failed decryption yields null and the report is
        // dropped.
        byte[] plain = gw.isEncrypt() ? PayloadEncoder.decryptBytes(data, gw.getGwBean().getLocalKey()) : data;
        if (plain == null) {
            return;
        }
        HDpResponse response = JSON.parseObject(new String(plain, StandardCharsets.UTF_8), HDpResponse.class);
        // A report without devId is filed under the gateway's own id.
        String devId = response.getDevId() == null ? gwId : response.getDevId();
        DeviceReporter.onDpReceived(gwId, devId, response.getDps(), false);
    }
}
