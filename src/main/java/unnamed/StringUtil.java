package unnamed;

import java.nio.charset.StandardCharsets;

public class StringUtil {
    /**
     * The UTF-8 bytes of the text, cut or padded with zeros to the length.
     */
    public static byte[] fixLength(String text, int length) {
        byte[] result = new byte[length];
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // A cut can split a multi-byte character. For example, "é" is 2 bytes, so a length of 1
        // keeps only its first byte.
        System.arraycopy(bytes, 0, result, 0, Math.min(bytes.length, length));
        return result;
    }
}
