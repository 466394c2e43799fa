/*
 * Reads bit fields of 1 to 32 bits, most significant bit first, from a byte array. The cursor is a
 * byte index plus a bit offset inside that byte. readBits first finishes a partly read byte, then
 * takes whole bytes, then takes the top bits of one more byte, and moves the cursor by exactly the
 * number of bits read.
 */
package unnamed;

/**
 * 读取bit的类，一次性读取4个byte(int类型)的位数
 *
 */

public final class BitReader {

    public final byte[] data;
    public int byteIndex;
    /**
     * Bits already consumed in data[byteIndex], counted from the high bit. Always 0..7 between
     * calls.
     */
    public int bitIndex;

    public BitReader(byte[] data) {
        this.data = data;
    }

    /**
     * Bits left to read. For example, a 3-byte array at byteIndex 1 and bitIndex 3 has 16-3 = 13
     * bits left.
     */
    public int available() {
        return 8 * (this.data.length - this.byteIndex) - this.bitIndex;
    }

    public int getBitOffset() {
        return this.bitIndex;
    }

    public int getByteOffset() {
        return this.byteIndex;
    }

    public int readBits(int length) {
        // Rejects zero, negative and over-32 lengths, and any request past the end of the data.
        // The exception message is the length.
        if (length <= 0 || length > 32 || length > this.available()) {
            throw new IllegalArgumentException(String.valueOf(length));
        }
        int result = 0;
        if (this.bitIndex > 0) {
            int bitsLeft = 8 - this.bitIndex;
            int toRead = length < bitsLeft ? length : bitsLeft;
            int bitsToNotRead = bitsLeft - toRead;
            // The mask is (255 >> (8-toRead)) << bitsToNotRead. For example, with bitIndex 3 and
            // length 2 the mask is 0x18. Byte 0xB4 (10110100) then yields (0x10) >> 3 = 2.
            int mask = 255 >> 8 - toRead << bitsToNotRead;
            result = (this.data[this.byteIndex] & mask) >> bitsToNotRead;
            length -= toRead;
            this.bitIndex += toRead;
            // Once the partial byte is used up, the cursor moves to the start of the next byte.
            if (this.bitIndex == 8) {
                this.bitIndex = 0;
                ++this.byteIndex;
            }
        }

        if (length > 0) {

            while (length >= 8) {
                // & 255 undoes sign extension, so bytes such as 0xB4 add 180 rather than a
                // negative value.
                result = result << 8 | this.data[this.byteIndex] & 255;
                ++this.byteIndex;
                length -= 8;
            }

            // bitIndex is always 0 here: either it started at 0, or the first branch read the
            // whole rest of the byte. Only the top 'length' bits are taken. For example, length 3
            // on 0xB4 gives 5.
            if (length > 0) {
                int bitsToNotRead = 8 - length;
                int mask = 255 >> bitsToNotRead << bitsToNotRead;
                result = result << length | (this.data[this.byteIndex] & mask) >> bitsToNotRead;
                this.bitIndex += length;
            }
        }

        return result;
    }
}
