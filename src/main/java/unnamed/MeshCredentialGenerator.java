package unnamed;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Mesh name and password derived from the name the user gives a network. Both depend only on
 * their input, so a name made again (cloud create, QR join) gives the same mesh.
 */
public class MeshCredentialGenerator {
    private static final String PREFIX = "ML";

    private static String hash(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(Charset.forName("UTF-8")));
        // CRC32 as 8 lowercase hex digits, zero-padded, so every hash is exactly 8 characters.
        // Locale.ENGLISH keeps the digits ASCII.
        return String.format(Locale.ENGLISH, "%08x", crc.getValue());
    }

    /** A 10-byte mesh name for a shown name; a name made here is returned as it is. */
    public static String generateName(String showName) {
        // "ML" plus 8 hex digits is exactly what the line below makes. Passing a generated name
        // back in returns it unchanged, so a mesh name is never hashed twice.
        if (showName.matches(PREFIX + "[0-9a-f]{8}")) {
            return showName;
        }
        return PREFIX + hash(showName);
    }

    /** An 8-byte mesh password made from the mesh name only. */
    public static String generatePassword(String name) {
        // The hash of the reversed name, so the password follows from the name alone.
        return hash(new StringBuilder(name).reverse().toString());
    }

    /** The shown name of a cloud mesh: the cloud keeps only the mesh name, so it is shown. */
    public static String generateShowName(String name) {
        return name;
    }
}
