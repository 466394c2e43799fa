package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;

/** LAN status frames of protocol 3.1: Base64 text encrypted with the gateway's local key, signed like cloud text. */
public class ControlPacketBuilder {

    /** null when the payload does not decrypt. */
    public static HDpResponse decryptResponse(String payload, String localKey) {
        // Null here means the payload did not decrypt, so no parse is tried.
        String json = PayloadEncoder.decryptText(payload, localKey);
        return json == null ? null : JSON.parseObject(json, HDpResponse.class);
    }

    /**
     * Same signature as a cloud text frame. It is null when the local key is null.
     */
    public static String calculateSign(String pv, String payload, String localKey) {
        return ControlSigner.signText(pv, payload, localKey);
    }
}
