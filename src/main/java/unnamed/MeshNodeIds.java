package unnamed;

/**
 * Cloud node id of a lamp: its mesh address as 4 hex digits (0x0012 gives "0012"), the form
 * LoginActivity parses back with Integer.parseInt(id, 16).
 */
public class MeshNodeIds {

    public static String nodeIdFor(int meshAddress) {
        // The mask keeps the low 16 bits, so the id is always 4 digits; 0x12345 gives "2345".
        return String.format("%04x", meshAddress & 0xFFFF);
    }
}
