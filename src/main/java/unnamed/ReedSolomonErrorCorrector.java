/*
 * Runs Reed-Solomon correction over codewords read from a bit matrix by MatrixBitsExtractor and
 * hands the corrected data bytes to DataBlockReader. The first 20 codewords are corrected as one
 * block. The low four bits of codeword 0 then pick a mode, which sets how the rest is split into
 * two interleaved blocks.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class ReedSolomonErrorCorrector {

  public final ReedSolomonDecoder reedSolomonDecoder;

  public ReedSolomonErrorCorrector() {
    reedSolomonDecoder = new ReedSolomonDecoder(GaloisFields.field);
  }

  // flag 0 corrects every word; 1 or 2 only the even or odd positions
  public final void correctInterleavedBlocks(byte[] dataBytes, int offset,
      int dataCodeWords,
      int ecCodeWords,
      int flag)
    throws ChecksumException {
    int totalWords = dataCodeWords + ecCodeWords;
    int interleave = (flag == 0) ? 1 : 2;
    // Example: 84 data and 40 ec words with flag 1 give a 62-word buffer of the even positions and
    // 20 ec words for the decoder.
    int[] wordBuffer = new int[totalWords / interleave];
    for (int i = 0; i < totalWords; i++) {
      if (flag == 0 || (i % 2) == (flag - 1)) {
        wordBuffer[i / interleave] = dataBytes[i + offset] & 0xFF;
      }
    }
    try {
      reedSolomonDecoder.decode(
          wordBuffer, ecCodeWords / interleave);        
    } catch (ReedSolomonException ignored) {
      throw ChecksumException.getChecksumInstance();
    }
    // Only data positions are written back; the corrected ec words stay in the buffer.
    for (int i = 0; i < dataCodeWords; i++) {
      if (flag == 0 || (i % 2) == (flag - 1)) {
        dataBytes[i + offset] = (byte) wordBuffer[i / interleave];
      }
    }
  }

  public DecoderResult decode(BitMatrix bits, Map<DecodeHintType,?> hints)
      throws FormatException, ChecksumException {
    
    MatrixBitsExtractor mbe = new MatrixBitsExtractor(bits);
    byte[] codewordBytes = mbe.readCodewords();
    
    correctInterleavedBlocks(codewordBytes, 0, 10, 10, 0);

    int readerInitializationMode = codewordBytes[0] & 0x0F;

    byte[] correctedBytes;

    // Modes 2 to 4 use 84 data words and mode 5 uses 68. The output is the 10 data words of the
    // first block plus these, 94 or 78 bytes; any other mode throws FormatException.
    switch (readerInitializationMode) {
      case 2:
      case 3:
      case 4:
        correctInterleavedBlocks(codewordBytes, 20, 84, 40, 1);
        correctInterleavedBlocks(codewordBytes, 20, 84, 40, 2);
        correctedBytes = new byte[94];
        break;
      case 5:
        correctInterleavedBlocks(codewordBytes, 20, 68, 56, 1);
        correctInterleavedBlocks(codewordBytes, 20, 68, 56, 2);
        correctedBytes = new byte[78];
        break;
      default:
        throw FormatException.getFormatInstance();
    }

    System.arraycopy(codewordBytes, 0, correctedBytes, 0, 10);
    // The first block's ten ec words, at offsets 10 to 19, are skipped, and the second part is
    // copied from offset 20.
    System.arraycopy(codewordBytes, 20, correctedBytes, 10, correctedBytes.length - 10);

    return DataBlockReader.decode(correctedBytes, readerInitializationMode);
  }
    
  
}
