package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.security.device.mqtt.protocol.MsgProtocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads an MQTT frame of protocol 1.1: "1.1", the 16-byte signature over the rest and the local key, S and O (4
 * bytes each), then the payload as plain JSON (see CloudControlModel.sendJsonSignedControl).
 */
public class LegacySender extends MsgProtocol {

    public LegacySender(DataBundle bundle) {
        super(bundle);
    }

    public void parse(MsgProtocolCallback callback) {
        byte[] data = protocol.getData();
        String key = protocol.getLocalKey();
        // 27 = 3 version bytes, 16 signature bytes and 8 for S and O. A shorter frame cannot hold
        // them, and without a key nothing can be checked.
        if (data == null || data.length < 27 || key == null) {
            callback.onFailure("FRAME_SHORT", "Frame too short or no key");
            return;
        }
        // MD5 over everything after the signature, S and O included, followed by the local key's
        // bytes.
        byte[] signed = ByteUtils.concat(Arrays.copyOfRange(data, 19, data.length),
                key.getBytes(StandardCharsets.UTF_8));
        if (!Arrays.equals(Arrays.copyOfRange(data, 3, 19), ControlSigner.md5(signed))) {
            callback.onFailure("SIGN_ERROR", "Bad signature");
            return;
        }
        // JSON starts after S and O, at byte 27; S and O are not read here.
        PvV22Sender.deliver(JSON.parseObject(new String(data, 27, data.length - 27, StandardCharsets.UTF_8)), callback);
    }
}
