/*
 * Builds AP-mode frames: createFrame wraps the UTF-8 bytes of a JSON text with a type, and
 * toByteBuf lays them out like FramePacker's new-protocol frame but with no sequence number.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/** AP-mode frames: built from a type and JSON, written as prefix, type, length, data, CRC32, suffix. */
public class FrameCodec {

    public static PacketFrame createFrame(int type, String json) {
        PacketFrame frame = new PacketFrame();
        frame.setType(type);
        frame.setData(json.getBytes(StandardCharsets.UTF_8));
        frame.length = frame.getData().length;
        return frame;
    }

    public static ByteBuf toByteBuf(PacketFrame frame) {
        // The length field counts the data plus the CRC and suffix that follow it, not
        // frame.length. For json "{}" it is 2 + 8 = 10, and the whole frame is 22 bytes.
        byte[] head = ByteUtils.concat(ByteUtils.intToBytes(FramePacker.PREFIX), ByteUtils.intToBytes(frame.getType()),
                ByteUtils.intToBytes(frame.getData().length + 8), frame.getData());
        CRC32 crc = new CRC32();
        crc.update(head);
        return Unpooled.wrappedBuffer(head, ByteUtils.intToBytes((int) crc.getValue()),
                ByteUtils.intToBytes(FramePacker.SUFFIX));
    }
}
