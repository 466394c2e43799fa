/*
 * Checks and decrypts a v3.2 gateway status frame and hands the device id and data points to
 * DeviceReporter. Any failure along the way is logged and the frame is dropped.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse3_2;

/**
 * LAN status of a gateway of version 3.2: "3.2", 16 signature characters, then the Base64 text encrypted with the
 * gateway's local key. A valid report goes to DeviceReporter.
 */
public class HgwStatusV32Handler {

    public static void handleStatus(HgwResponseEventModel model, GwWrapperBean dev, String gwId) {
        String content = model.getResponse().getData();
        // 19 is the 3 version characters plus the 16 signature characters. A shorter frame has no
        // signature to check.
        if (content == null || content.length() < 19) {
            L.d("HgwStatusV32Handler", "frame too short");
            return;
        }
        String payload = content.substring(19);
        String localKey = dev.getGwBean().getLocalKey();
        // The signature is computed over the version text and the encrypted payload, using the
        // local key, and compared as text. The payload is decrypted only after this check passes.
        if (!content.substring(3, 19).equals(ControlSigner.signText(content.substring(0, 3), payload, localKey))) {
            L.d("HgwStatusV32Handler", "The sign is invalid");
            return;
        }
        String json = PayloadEncoder.decryptText(payload, localKey);
        if (json == null) {
            L.d("HgwStatusV32Handler", "cannot decrypt");
            return;
        }
        HDpResponse3_2 response = JSON.parseObject(json, HDpResponse3_2.class);
        DeviceReporter.onDpReceived(gwId, response.getDevId(), response.getDps(), false);
    }
}
