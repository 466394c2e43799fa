package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.CloudControlBean2;
import com.tuya.smart.security.device.mqtt.protocol.MsgProtocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads an MQTT frame of protocol 2.2: "2.2", the 16-byte signature over the rest, S and O (4 bytes each), then the
 * payload encrypted with the local key (see CloudControlModel.sendSignedControlV22).
 */
public class PvV22Sender extends MsgProtocol {

    /** Protocol number of a data point report. */
    public static final int DPS_REPORT = 5;

    public PvV22Sender(DataBundle bundle) {
        super(bundle);
    }

    public void parse(MsgProtocolCallback callback) {
        byte[] data = protocol.getData();
        // 27 = 3 bytes of version, 16 of signature, 4 of S and 4 of O. A shorter frame cannot hold
        // them.
        if (data == null || data.length < 27) {
            callback.onFailure("FRAME_SHORT", "Frame too short");
            return;
        }
        // The signature covers everything from byte 19 on: S, O and the encrypted payload.
        byte[] rest = Arrays.copyOfRange(data, 19, data.length);
        if (!Arrays.equals(Arrays.copyOfRange(data, 3, 19), ControlSigner.md5(rest))) {
            callback.onFailure("SIGN_ERROR", "Bad signature");
            return;
        }
        // The encrypted payload starts at byte 27, after S and O.
        byte[] plain = PayloadEncoder.decryptBytes(Arrays.copyOfRange(data, 27, data.length), protocol.getLocalKey());
        if (plain == null) {
            callback.onFailure("DECRYPT_ERROR", "Cannot decrypt");
            return;
        }
        deliver(JSON.parseObject(new String(plain, StandardCharsets.UTF_8)), callback);
    }

    /** A data point report goes to onSuccess as a CloudControlBean2, any other payload whole to onResponse. */
    static void deliver(JSONObject payload, MsgProtocolCallback callback) {
        // A missing "protocol" reads as 0, so such payloads go to onResponse.
        int number = payload.getIntValue("protocol");
        if (number == DPS_REPORT) {
            callback.onSuccess(payload.getObject("data", CloudControlBean2.class));
        } else {
            callback.onResponse(number, payload);
        }
    }
}
