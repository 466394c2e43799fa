package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.security.device.mqtt.protocol.MsgProtocol;

import java.nio.charset.StandardCharsets;

/**
 * Reads an MQTT frame of protocol 2.1: "2.1", 16 signature characters, then the Base64 payload encrypted with the
 * local key (see CloudControlModel.sendEncodedControl). When the device is also reached on the LAN (intranet), its
 * data point reports come from there, so the cloud's copy is dropped.
 */
public class IntranetSender extends MsgProtocol {

    private final boolean intranet;

    public IntranetSender(DataBundle bundle, boolean intranet) {
        super(bundle);
        this.intranet = intranet;
    }

    public void parse(MsgProtocolCallback callback) {
        // Missing data is read as empty text, which then fails the length check.
        String frame = protocol.getData() == null ? "" : new String(protocol.getData(), StandardCharsets.UTF_8);
        // 19 = 3 version characters plus 16 signature characters.
        if (frame.length() < 19) {
            callback.onFailure("FRAME_SHORT", "Frame too short");
            return;
        }
        String cipher = frame.substring(19);
        // The signature covers version and ciphertext with the local key. It is checked before
        // decrypting.
        String sign = ControlSigner.signText(frame.substring(0, 3), cipher, protocol.getLocalKey());
        if (!frame.substring(3, 19).equals(sign)) {
            callback.onFailure("SIGN_ERROR", "Bad signature");
            return;
        }
        String plain = PayloadEncoder.decryptText(cipher, protocol.getLocalKey());
        if (plain == null) {
            callback.onFailure("DECRYPT_ERROR", "Cannot decrypt");
            return;
        }
        JSONObject payload = JSON.parseObject(plain);
        // Only data point reports are dropped for LAN devices; other protocols are still
        // delivered.
        if (intranet && payload.getIntValue("protocol") == PvV22Sender.DPS_REPORT) {
            callback.onFailure("LAN", "Reported on the LAN");
            return;
        }
        PvV22Sender.deliver(payload, callback);
    }
}
