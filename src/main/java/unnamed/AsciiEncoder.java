/*
 * Packs characters into 6-bit values and writes four of them as three bytes. encode collects
 * characters until it has four, writes them, and then asks the look-ahead test whether to stay in
 * this mode. At the end it appends the value 31 and sends the short tail to encodeRemaining.
 * encodeRemaining either writes the tail or rewinds pos, so the ASCII mode encodes those
 * characters again. The finally block always switches the context back to encoding 0.
 */
package unnamed;

import com.google.zxing.datamatrix.encoder.Encoder;

public final class AsciiEncoder implements Encoder {

    /**
     * Maps ' '..'?' (32..63) to itself and '@'..'^' (64..94) to 0..30, so every output fits in 6
     * bits. Any other character goes to EncoderUtil.illegalCharacter.
     */
    public static void encodeChar(char c, StringBuilder sb) {
        if (c >= ' ' && c <= 63) {
            sb.append(c);
        } else if (c >= '@' && c <= '^') {
            sb.append((char) (c - 64));
        } else {
            EncoderUtil.illegalCharacter(c);
        }

    }

    /**
     * Treats up to four chars from 'from' as 6-bit values and packs them big-endian into 24 bits.
     * For example, values 1,2,3,4 give 0x420C4, which becomes the bytes 4, 32, 196. One char
     * yields one byte, two yield two, and three or more yield three.
     */
    public static String encodeTriple(CharSequence s, int from) {
        int remaining = s.length() - from;
        // An empty tail can't be packed. The message text refers to a StringBuilder, but any
        // CharSequence triggers it.
        if (remaining == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        int value = (s.charAt(from) << 18)
                + (remaining >= 2 ? s.charAt(from + 1) << 12 : 0)
                + (remaining >= 3 ? s.charAt(from + 2) << 6 : 0)
                + (remaining >= 4 ? s.charAt(from + 3) : 0);

        char quadruplet1 = (char) (value >> 16 & 255);
        char quadruplet2 = (char) (value >> 8 & 255);
        char quadruplet3 = (char) (value & 255);

        StringBuilder buf = new StringBuilder(3);
        buf.append(quadruplet1);
        if (remaining >= 2) {
            buf.append(quadruplet2);
        }
        if (remaining >= 3) {
            buf.append(quadruplet3);
        }

        return buf.toString();
    }

    /**
     * The remainder is 0 to 3 data chars followed by the appended value 31. restChars counts the
     * data chars, which excludes that final 31.
     */
    public static void encodeRemaining(EncoderContext ctx, CharSequence remainder) {
        try {
            int length = remainder.length();
            // Returns without writing, but the finally block still resets the encoding to 0.
            if (length == 0) {
                return;
            }
            // At the end of the message, a single leftover char with two or fewer codewords of room is left unwritten.
            if (length == 1) {
                // The symbol info is refreshed first, so the capacity check sees the symbol size
                // that fits the current codeword count.
                ctx.updateSymbolInfo();
                int available = ctx.getSymbolInfo().getDataCapacity() - ctx.getCodewordCount();
                if (!ctx.hasMoreCharacters() && available <= 2) {
                    return;
                }
            }

            // The remainder must fit in one packed group.
            if (length > 4) {
                throw new IllegalStateException("Count must not exceed 4");
            }
            int restChars = length - 1;
            String encoded = encodeTriple(remainder, 0);
            // The tail may go out as ASCII only when no characters remain and at most two are
            // pending.
            boolean endOfSymbolReached = !ctx.hasMoreCharacters();
            // the rest goes out as ASCII only at the end of the message
            boolean restInAscii = endOfSymbolReached && restChars <= 2;
            if (restChars <= 2) {
                ctx.setCodewordCount(ctx.getCodewordCount() + restChars);
                // With three or more codewords still free after counting the rest chars, the
                // packed bytes are counted and written as a group, even at the end of the message.
                if (ctx.getSymbolInfo().getDataCapacity() - ctx.getCodewordCount() >= 3) {
                    ctx.setCodewordCount(ctx.getCodewordCount() + encoded.length());
                    restInAscii = false;
                }
            }

            if (restInAscii) {
                ctx.resetBuffer();
                // Moving pos back by restChars makes the next encoder read those characters again.
                // The buffered packed bytes are discarded.
                ctx.pos -= restChars;
            } else {
                ctx.appendCodewords(encoded);
            }
        } finally {
            ctx.setNewEncoding(0);
        }

    }

    /**
     * Loops until the input ends or the look-ahead picks another mode. Each full group of four is
     * flushed as three bytes before that check, so a break never leaves more than three chars
     * buffered.
     */
    @Override
    public void encode(EncoderContext encoderCtx) {
        StringBuilder buffer = new StringBuilder();

        while (encoderCtx.hasMoreCharacters()) {
            char c = encoderCtx.getCurrentChar();
            encodeChar(c, buffer);
            encoderCtx.pos += 1;
            // Four 6-bit values fill exactly 24 bits, giving three whole bytes.
            if (buffer.length() >= 4) {
                encoderCtx.appendCodewords(encodeTriple(buffer, 0));
                buffer.delete(0, 4);
                // The value 4 from getGroupSize also serves as this encoder's mode number in the
                // comparison below.
                int newMode = EncoderUtil.lookAheadTest(encoderCtx.getMessage(), encoderCtx.pos, getGroupSize());
                if (newMode != this.getGroupSize()) {
                    encoderCtx.setNewEncoding(0);
                    break;
                }
            }
        }

        // 31 is the one 6-bit value that encodeChar never produces, since it maps to 0..30 and
        // 32..63. This lets it stand apart from data after the last chars.
        buffer.append((char) 31);
        encodeRemaining(encoderCtx, buffer);
    }

    /**
     * Used in encode both as the group length and as the mode compared with lookAheadTest.
     */
    public int getGroupSize() {
        return 4;
    }
}
