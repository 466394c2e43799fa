/*
 * Opens the file once and first tries an ID3v2 header at its start. Only when that yields neither
 * title nor artist does it look for an ID3v1 tag, and an I/O error at any step gives null.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * Reads title and artist of an mp3: the ID3v2 frames TIT2 and TPE1 (versions 2.3 and 2.4), else
 * the ID3v1 tag in the last 128 bytes.
 */
public class MusicTagReader {

    public static class TagInfo {
        public String title;
        public String artist;

        @Override
        public String toString() {
            return artist + " - " + title;
        }
    }

    /**
     * Null if the file has no tag or cannot be read.
     */
    public static TagInfo read(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            TagInfo info = readId3v2(file);
            // readId3v1 seeks on its own, so where readId3v2 left the file pointer does not
            // matter.
            return info != null ? info : readId3v1(file);
        } catch (IOException e) {
            return null;
        }
    }

    private static TagInfo readId3v2(RandomAccessFile file) throws IOException {
        byte[] header = new byte[10];
        if (file.length() < 10) {
            return null;
        }
        file.readFully(header);
        int version = header[3];
        if (header[0] != 'I' || header[1] != 'D' || header[2] != '3' || (version != 3 && version != 4)) {
            return null;
        }
        // The tag size excludes the 10-byte header. Each sync-safe byte carries 7 bits, so bytes
        // 00 00 02 01 give 2 * 128 + 1 = 257.
        int size = syncSafe(header, 6);
        // The size is clamped to the bytes left in the file, so a size larger than the file does
        // not make readFully fail.
        byte[] tag = new byte[(int) Math.min(size, file.length() - 10)];
        file.readFully(tag);

        TagInfo info = new TagInfo();
        int pos = 0;
        // A zero byte where a frame id would start marks the padding after the last frame.
        while (pos + 10 <= tag.length && tag[pos] != 0) {
            String id = new String(tag, pos, 4, "ISO-8859-1");
            // Frame sizes are sync-safe in version 2.4, while 2.3 uses a plain big-endian 32-bit
            // number.
            int frameSize = version == 4 ? syncSafe(tag, pos + 4)
                    : (tag[pos + 4] & 0xFF) << 24 | (tag[pos + 5] & 0xFF) << 16 | (tag[pos + 6] & 0xFF) << 8 | (tag[pos + 7] & 0xFF);
            pos += 10;
            // A frame that runs past the end of the tag stops parsing, and any field already read
            // is kept.
            if (frameSize <= 0 || pos + frameSize > tag.length) {
                break;
            }
            if (id.equals("TIT2")) {
                info.title = decodeText(tag, pos, frameSize);
            } else if (id.equals("TPE1")) {
                info.artist = decodeText(tag, pos, frameSize);
            }
            pos += frameSize;
        }
        // Returning null here lets read fall back to ID3v1.
        return info.title == null && info.artist == null ? null : info;
    }

    private static TagInfo readId3v1(RandomAccessFile file) throws IOException {
        if (file.length() < 128) {
            return null;
        }
        byte[] tag = new byte[128];
        file.seek(file.length() - 128);
        file.readFully(tag);
        if (tag[0] != 'T' || tag[1] != 'A' || tag[2] != 'G') {
            return null;
        }
        TagInfo info = new TagInfo();
        // ID3v1 has fixed fields: "TAG", then 30 bytes of title at offset 3 and 30 bytes of artist
        // at offset 33.
        info.title = trim(new String(tag, 3, 30, "ISO-8859-1"));
        info.artist = trim(new String(tag, 33, 30, "ISO-8859-1"));
        return info;
    }

    private static int syncSafe(byte[] b, int off) {
        return (b[off] & 0x7F) << 21 | (b[off + 1] & 0x7F) << 14 | (b[off + 2] & 0x7F) << 7 | (b[off + 3] & 0x7F);
    }

    /**
     * A text frame: one encoding byte (0 Latin-1, 1 UTF-16 with BOM, 2 UTF-16BE, 3 UTF-8), then the
     * text.
     */
    private static String decodeText(byte[] b, int off, int len) {
        String[] charsets = {"ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8"};
        int encoding = b[off];
        if (encoding < 0 || encoding > 3) {
            return null;
        }
        // The text starts after the encoding byte, hence len - 1.
        return trim(new String(b, off + 1, len - 1, Charset.forName(charsets[encoding])));
    }

    private static String trim(String text) {
        // The text is cut at the first NUL, which ends padded or terminated fields.
        int end = text.indexOf('\0');
        return (end >= 0 ? text.substring(0, end) : text).trim();
    }
}
