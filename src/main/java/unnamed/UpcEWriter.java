package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

/**
 * <p>This object renders a UPC-E code as a {@link BitMatrix}.</p>
 *
 */
public final class UpcEWriter extends OneDimensionalWriter {

    /**
     * Rejects every format except UPC_E before the shared rendering in the parent class runs.
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (format != BarcodeFormat.UPC_E) {
            throw new IllegalArgumentException("Can only encode UPC_E, but got " + format);
        }
        return super.encode(contents, format, width, height, hints);
    }

    @Override
    public boolean[] encode(String contents) {
        // Only the length is checked. A non-digit character makes Integer.parseInt throw
        // NumberFormatException further down.
        if (contents.length() != 8) {
            throw new IllegalArgumentException(
                    "Requested contents should be 8 digits long, but got " + contents.length());
        }

        // The eighth character, the check digit, picks the parity pattern that the six body digits
        // are drawn with. Number system 1 uses the inverse of that pattern.
        int lastDigit = Integer.parseInt(contents.substring(7, 8));
        int parities = UpcEParityTable.PARITIES[lastDigit];
        if (Integer.parseInt(contents.substring(0, 1)) == 1) {
            parities ^= 0x3F;
        }

        // 51 modules: 3 for the start guard, 6 digits of 7 modules each (42), and 6 for the end
        // guard.
        boolean[] result = new boolean[51];
        int pos = 0;

        pos += PatternWriter.appendPattern(result, pos, UpcEPatterns.START_PATTERN, true);

        // Only characters 1 to 6 are drawn as bars. Character 0 and the check digit show up only
        // through the parity choice.
        for (int i = 1; i <= 6; i++) {
            int digit = Integer.parseInt(contents.substring(i, i + 1));
            // Bit 5 of the parity pattern applies to digit 1 and bit 0 to digit 6. A set bit moves
            // the digit into the second half of ENCODINGS (index 10 to 19).
            if ((parities >> (6 - i) & 1) == 1) {
                digit += 10;
            }
            pos += PatternWriter.appendPattern(result, pos, UpcEPatterns.ENCODINGS[digit], false);
        }

        // The end guard's width is not added to pos because nothing is written after it.
        PatternWriter.appendPattern(result, pos, UpcEPatterns.END_PATTERN, false);
        
        return result;
    }

}
