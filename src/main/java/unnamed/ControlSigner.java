package unnamed;

import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.SandO;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signatures of cloud control frames, all MD5 based: text frames carry 16 hex characters, byte frames the 16 digest
 * bytes over S, O and the body (plus the local key for unencrypted bodies). Null means the key was missing.
 */
public class ControlSigner {

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String md5Hex(String text) {
        return HexUtil.bytesToHexString(md5(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String signText(String pv, String cipher, String key) {
        if (key == null) {
            return null;
        }
        // Keeps characters 8 to 23 of the 32 hex digits, which are the middle 16.
        return md5Hex("data=" + cipher + "||pv=" + pv + "||" + key).substring(8, 24);
    }

    public static byte[] signBytes(SandO sandO, byte[] data) {
        // The digest covers S, then O, then the body. Changing this order changes every signature.
        return md5(ByteUtils.concat(ByteUtils.intToBytes(sandO.getS()), ByteUtils.intToBytes(sandO.getO()), data));
    }

    public static byte[] signBytesWithKey(SandO sandO, byte[] data, String key) {
        if (key == null) {
            return null;
        }
        // Same as signBytes, with the key's UTF-8 bytes appended after the body.
        return md5(ByteUtils.concat(ByteUtils.intToBytes(sandO.getS()), ByteUtils.intToBytes(sandO.getO()), data,
                key.getBytes(StandardCharsets.UTF_8)));
    }

    public static String signPublishBean(PublishBean bean, String key) {
        if (key == null) {
            return null;
        }
        // Fields go in alphabetical order with the key last. Unlike signText, all 32 hex digits
        // are returned.
        return md5Hex("data=" + bean.getData() + "||devId=" + bean.getDevId() + "||pv=" + bean.getPv() + "||t="
                + bean.getT() + "||type=" + bean.getType() + "||" + key);
    }
}
