package unnamed;

import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;

import java.util.zip.CRC32;

/**
 * LAN frame bytes: prefix 0x000055AA, sequence, type, length of what follows, payload, then (new protocol) a CRC32
 * of everything before it, and suffix 0x0000AA55; all numbers 4 bytes big-endian.
 */
public class FramePacker {

    public static final int PREFIX = 0x000055AA;
    public static final int SUFFIX = 0x0000AA55;

    public static byte[] packNewProtocol(TuyaFrame frame) {
        // Length is payload plus 8 for CRC and suffix, e.g. a 20-byte payload gives 28.
        byte[] head = ByteUtils.concat(ByteUtils.intToBytes(PREFIX), ByteUtils.intToBytes(frame.getSeq()),
                ByteUtils.intToBytes(frame.getType()), ByteUtils.intToBytes(frame.getData().length + 8),
                frame.getData());
        CRC32 crc = new CRC32();
        crc.update(head);
        // The (int) cast keeps the CRC's 32 value bits; the suffix stays outside the CRC.
        return ByteUtils.concat(head, ByteUtils.intToBytes((int) crc.getValue()), ByteUtils.intToBytes(SUFFIX));
    }

    public static byte[] packLegacyProtocol(TuyaFrame frame) {
        // Legacy frames have no CRC, so the length is payload plus 4 for the suffix only.
        return ByteUtils.concat(ByteUtils.intToBytes(PREFIX), ByteUtils.intToBytes(frame.getSeq()),
                ByteUtils.intToBytes(frame.getType()), ByteUtils.intToBytes(frame.getData().length + 4),
                frame.getData(), ByteUtils.intToBytes(SUFFIX));
    }
}
