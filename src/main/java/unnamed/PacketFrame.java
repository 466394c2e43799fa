/*
 * Mutable frame of version, type, length and payload bytes, with defaults of zero and an empty
 * array so toString runs on a fresh frame.
 */
package unnamed;

public class PacketFrame {
    public int version = 0;
    public int type = 0;
    public int length = 0;
    public byte[] data = new byte[0];

    public int getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // length is printed as stored, since setData does not update it, and the bytes are decoded
        // with the platform default charset.
        return "len: " + length + "; type: " + type + "; data: " + new String(data);
    }
}
