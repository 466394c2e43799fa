/*
 * Decodes an expanded-format payload into text: it needs at least 48 bits, writes the compressed
 * GTIN, then adds an "(392d)" prefix whose last digit comes from bits 48–49, then appends the
 * general-purpose field decoded from bit 50 onward.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class Ai01392xDecoder extends ExpandedDecoder {

    public Ai01392xDecoder(BitArray information) {
        super(information);
    }

    @Override
    public String parseInformation() throws NotFoundException, FormatException {
        if (this.getInformation().getSize() < 48) {
            throw NotFoundException.getNotFoundInstance();
        }

        StringBuilder buf = new StringBuilder();
        this.encodeCompressedGtin(buf, 8);
        // Two bits give a digit from 0 to 3. For example, bits 1 and 0 give 2, so the output holds
        // "(3922)".
        int lastAi = this.getGeneralDecoder().extractInt(48, 2);
        buf.append("(392").append(lastAi).append(')');
        DecodedInformation decodedInformation = this.getGeneralDecoder().decodeGeneralValue(50, null);
        buf.append(decodedInformation.getNewString());
        return buf.toString();
    }
}
