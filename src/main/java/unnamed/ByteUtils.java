package unnamed;

import android.text.TextUtils;

import java.util.Formatter;

/**
 * Byte operation utilities
 * 字节操作工具类
 */

public class ByteUtils {

    /**
     * Converting hex number to hex string
     * 字节数组转化为16进制表示的字符串
     * @param  b          the bytes to convert
     * @param  spaceFlag  separator inserted between bytes, skipped when empty
     * @return String hex string
     */

    public static String bytesToHex(byte[] b, String spaceFlag){
        // Null or empty input yields an empty string, so b[0] below is only read when at least one
        // byte exists.
        if (b == null || b.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder);
        formatter.format("%02X", b[0]);
        // The separator goes before every byte but the first, so "AB-CD" never ends with a
        // trailing separator.
        for (int i = 1; i < b.length; i++) {
            if (!TextUtils.isEmpty(spaceFlag)) builder.append(spaceFlag);
            formatter.format("%02X", b[i]);
        }
        formatter.flush();
        formatter.close();
        return builder.toString();
    }

    // Reads four bytes as a big-endian int
    public static int bytesToInt(byte[] bytes, int offaet) {
        // Masking with 0xFF stops sign extension; without it byte 0x80 would fill the upper bits
        // with ones.
        int addr = (bytes[offaet] & 0xFF) << 24;
        addr |= (bytes[offaet + 1] & 0xFF) << 16;
        addr |= (bytes[offaet + 2] & 0xFF) << 8;
        addr |= bytes[offaet + 3] & 0xFF;
        return addr;
    }

    /**
     * Null arrays are skipped in both passes, so the sum and the copy offsets always agree.
     */
    public static byte[] concat(byte[]... bytes) {
        int length = 0;
        for (byte[] b : bytes)
            if (b != null)
                length += b.length;
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] b : bytes) {
            if (b != null) {
                System.arraycopy(b, 0, result, offset, b.length);
                offset += b.length;
            }
        }
        return result;
    }

    /**
     * Big-endian inverse of bytesToInt: 0x01020304 becomes {1, 2, 3, 4}.
     */
    public static byte[] intToBytes(int n)
    {
        byte[] b = new byte[4];
        b[0] = (byte) (n >> 24 & 0xFF);
        b[1] = (byte) (n >> 16 & 0xFF);
        b[2] = (byte) (n >> 8 & 0xFF);
        b[3] = (byte) (n & 0xFF);
        return b;
    }
}
