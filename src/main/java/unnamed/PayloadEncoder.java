/*
 * Builds the ordered JSON control payload and encrypts or decrypts bytes and Base64 text with AES
 * in ECB mode with PKCS5 padding. The key is the 16-byte MD5 digest of the UTF-8 local key.
 * createPublishBean fills a PublishBean, and encryptPublishBean then replaces that bean's data in
 * place.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.device.bean.PublishBean;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payloads of cloud control frames: JSON {"data", "protocol", "t"}, encrypted with AES under the MD5 of the local
 * key. Any failure, a missing key included, gives null.
 */
public class PayloadEncoder {

    public static Object buildPayload(long t, int protocol, Object data) {
        // An ordered object, so the keys serialise as data, protocol and t, in that order.
        JSONObject payload = new JSONObject(true);
        payload.put("data", data);
        payload.put("protocol", protocol);
        payload.put("t", t);
        return payload;
    }

    public static String buildTextPayload(long t, int protocol, Object data) {
        return JSON.toJSONString(buildPayload(t, protocol, data));
    }

    private static byte[] aes(int mode, byte[] data, String key) {
        if (TextUtils.isEmpty(key) || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // MD5 gives 16 bytes, so this is AES-128. With no IV, the same data and key always
            // give the same output.
            cipher.init(mode, new SecretKeySpec(ControlSigner.md5(key.getBytes(StandardCharsets.UTF_8)), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static byte[] encryptBytes(Object payload, String key) {
        // fastjson serialises the payload to bytes before encryption.
        return aes(Cipher.ENCRYPT_MODE, JSON.toJSONBytes(payload), key);
    }

    public static byte[] decryptBytes(byte[] data, String key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    /** Base64 text of the encrypted text. */
    public static String encryptText(String text, String key) {
        byte[] bytes = aes(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key);
        // Base64 keeps the ciphertext as text.
        return bytes == null ? null : new String(Base64.encodeBase64(bytes), StandardCharsets.UTF_8);
    }

    public static String decryptText(String base64, String key) {
        try {
            byte[] bytes = aes(Cipher.DECRYPT_MODE, Base64.decodeBase64(base64.getBytes(StandardCharsets.UTF_8)), key);
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static PublishBean createPublishBean(String devId, long t, String pv, int type, String data) {
        PublishBean bean = new PublishBean();
        bean.setDevId(devId);
        bean.setT(t);
        bean.setPv(pv);
        bean.setType(type);
        bean.setData(data);
        return bean;
    }

    public static void encryptPublishBean(PublishBean bean, String key) {
        // Replaces the data with its encrypted Base64 form, or with null on failure. Calling it
        // twice would encrypt the ciphertext again.
        bean.setData(encryptText(bean.getData(), key));
    }
}
