/*
 * Base for one-dimensional UPC/EAN row decoders. decodeRow finds a 1-1-1 start guard with a quiet
 * zone before it, and a subclass's decodeMiddle reads the digits into a shared builder.
 * decodeRowWithGuards then finds the end guard and checks the quiet zone after it, the length and
 * the checksum. It builds a result with an optional extension and country metadata. decodeDigit
 * and findGuardPatternWithCounters match run widths against the width tables with
 * patternMatchVariance.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPointCallback;

import java.util.Arrays;
import java.util.Map;

public abstract class UpcEPatterns extends OneDReader {

  public static final int[] startEndPattern = {1, 1, 1};
  public static final int[] middlePattern = {1, 1, 1, 1, 1};
  public static final int[] extensionPattern = {1, 1, 1, 1, 1, 1};

  /**
   * Run widths for each value: four runs totalling seven modules. The row index is the value
   * decodeDigit returns.
   */
  public static final int[][] lPatterns = {
    {3, 2, 1, 1}, 
    {2, 2, 2, 1}, 
    {2, 1, 2, 2}, 
    {1, 4, 1, 1}, 
    {1, 1, 3, 2}, 
    {1, 2, 3, 1}, 
    {1, 1, 1, 4}, 
    {1, 3, 1, 2}, 
    {1, 2, 1, 3}, 
    {3, 1, 1, 2}  
  };
  public static final int[][] lgPatterns;

  // the ten L patterns, followed by the same patterns reversed
  static {
    lgPatterns = new int[20][];
    System.arraycopy(lPatterns, 0, lgPatterns, 0, 10);
    // For example, index 10 holds {1, 1, 2, 3}, the reverse of row 0.
    for (int i = 10; i < 20; i++) {
      int[] widths = lPatterns[i - 10];
      int[] reversedWidths = new int[widths.length];
      for (int j = 0; j < widths.length; j++) {
        reversedWidths[j] = widths[widths.length - j - 1];
      }
      lgPatterns[i] = reversedWidths;
    }
  }
  
  /**
   * Reused by every decodeRowWithGuards call on this instance and cleared at its start.
   */
  public final StringBuilder decodeRowStringBuilder;
  public final ExtensionReader extensionReader;
  public final CountryIdentifier countryIdentifier;

  public UpcEPatterns() {
    decodeRowStringBuilder = new StringBuilder(20);
    extensionReader = new ExtensionReader();
    countryIdentifier = new CountryIdentifier();
  }

  public static int decodeDigit(BitArray row,
      int[] counters,
      int rowOffset,
      int[][] patterns)
      throws NotFoundException {
    // counters are filled with the widths of consecutive runs from rowOffset. The lowest variance
    // under 0.48 wins, with each run allowed at most 0.7. On a tie the earlier index is kept,
    // because the test is strict.
    recordPattern(row, rowOffset, counters);
    int bestMatch = -1;
    int max = patterns.length;
    float bestMatchError = 0.48f;
    for (int i = 0; i < max; i++) {
      int[] pattern = patterns[i];
      float error = patternMatchVariance(counters, pattern, 0.7f);
      if (error < bestMatchError) {
        bestMatch = i;
        bestMatchError = error;
      }
    }
    if (bestMatch >= 0) {
      return bestMatch;
    } else {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  public static int[] findStartGuardPattern(BitArray row) throws NotFoundException {
    boolean foundStart = false;
    int[] startRange = null;
    int nextStart = 0;
    int[] counters = new int[startEndPattern.length];
    while (!foundStart) {
      Arrays.fill(counters, 0, startEndPattern.length, 0);
      startRange = findGuardPatternWithCounters(row, nextStart, false, startEndPattern, counters);
      int start = startRange[0];
      nextStart = startRange[1];
      // The quiet zone must be as wide as the guard, so a guard over 10..13 needs modules 7..9
      // white. A guard too near the left edge, or with dark modules before it, is skipped and the
      // search goes on from its end; NotFoundException ends the search at the row end.
      int quietStart = start - (nextStart - start);
      if (quietStart >= 0) {
        foundStart = row.isRange(quietStart, start, false);
      }
    }
    return startRange;
  }

  @Override
  public Result2 decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    return decodeRowWithGuards(rowNumber, row, findStartGuardPattern(row), hints);
  }
  
  public static int[] findGuardPattern(BitArray row,
      int rowOffset,
      boolean whiteFirst,
      int[] pattern)
      throws NotFoundException {
    return findGuardPatternWithCounters(row, rowOffset, whiteFirst, pattern, new int[pattern.length]);
  }

  public static int[] findGuardPatternWithCounters(BitArray row,
      int rowOffset,
      boolean whiteFirst,
      int[] pattern,
      int[] counters)
      throws NotFoundException {
    int patternLength = pattern.length;
    int width = row.getSize();
    boolean isWhite = whiteFirst;
    // The scan starts at the first module of the wanted color.
    rowOffset = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
    int counterPosition = 0;
    int patternStart = rowOffset;
    for (int x = rowOffset; x < width; x++) {
      // XOR with isWhite is true while the module still has the color of the current run.
      if (row.get(x) ^ isWhite) {
        counters[counterPosition]++;
      } else {
        if (counterPosition == patternLength - 1) {
          // A window is tested only when a color change closes its last run, so a pattern touching
          // the row end is never returned. The returned pair is the start and the first module
          // after the pattern.
          if (patternMatchVariance(counters, pattern, 0.7f) < 0.48f) {
            return new int[] {patternStart, x};
          }
          // No match: drop the first two runs and shift the rest left, so the window again begins
          // on the same color. The new run is then counted in the freed slot.
          patternStart += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, patternLength - 2);
          counters[patternLength - 2] = 0;
          counters[patternLength - 1] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

  public static boolean checkStandardUpcEanChecksum(CharSequence s) throws FormatException {
    int length = s.length();
    // An empty string is rejected without an exception; any non-digit character throws
    // FormatException.
    if (length == 0) {
      return false;
    }

    int sum = 0;
    // Digits at odd offsets from the right, excluding the last, weigh 3; the rest, including the
    // final check digit, weigh 1. Example 036000291452: 3×14 + 18 = 60, which ends in 0, so it
    // passes.
    for (int i = length - 2; i >= 0; i -= 2) {
      int digit = (int) s.charAt(i) - (int) '0';
      if (digit < 0 || digit > 9) {
        throw FormatException.getFormatInstance();
      }
      sum += digit;
    }
    sum *= 3;
    for (int i = length - 1; i >= 0; i -= 2) {
      int digit = (int) s.charAt(i) - (int) '0';
      if (digit < 0 || digit > 9) {
        throw FormatException.getFormatInstance();
      }
      sum += digit;
    }
    return sum % 10 == 0;
  }

  public abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
      throws NotFoundException;

  public int[] findMiddlePattern(BitArray row,
      int rowOffset)
      throws NotFoundException {
    // Finds the closing 1-1-1 guard after the digits, starting on a bar.
    return findGuardPattern(row, rowOffset, false, startEndPattern);
  }

  public abstract BarcodeFormat getBarcodeFormat();

  public Result2 decodeRowWithGuards(int rowNumber,
      BitArray row,
      int[] startRange,
      Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    ResultPointCallback resultPointCallback =
        hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
    if (resultPointCallback != null) {
      resultPointCallback.a(new ResultPoint((startRange[0] + startRange[1]) / 2.0f, rowNumber));
    }

    StringBuilder result = decodeRowStringBuilder;
    result.setLength(0);
    int endStart = decodeMiddle(row, startRange, result);
    if (resultPointCallback != null) {
      resultPointCallback.a(new ResultPoint(endStart, rowNumber));
    }

    int[] endRange = findMiddlePattern(row, endStart);
    if (resultPointCallback != null) {
      resultPointCallback.a(new ResultPoint((endRange[0] + endRange[1]) / 2.0f, rowNumber));
    }

    endStart = endRange[1];
    // The quiet zone after the end guard must be as wide as the guard and lie inside the row,
    // otherwise NotFoundException is thrown.
    int end = endStart + (endStart - endRange[0]);
    if (end >= row.getSize() || !row.isRange(endStart, end, false)) {
      throw NotFoundException.getNotFoundInstance();
    }

    String resultString = result.toString();
    // Fewer than eight decoded characters throw FormatException before the checksum is tried.
    if (resultString.length() < 8) {
      throw FormatException.getFormatInstance();
    }
    if (!checkChecksum(resultString)) {
      throw ChecksumException.getChecksumInstance();
    }

    // The two result points are the midpoints of the start and end guards on this row.
    float left = (float) (startRange[1] + startRange[0]) / 2.0f;
    float right = (float) (endRange[1] + endRange[0]) / 2.0f;
    BarcodeFormat format = getBarcodeFormat();
    Result2 decodeResult = new Result2(resultString,
                                     null, 
                                     new ResultPoint[]{
                                         new ResultPoint(left, (float) rowNumber),
                                         new ResultPoint(right, (float) rowNumber)},
                                     format);

    int extensionLength = 0;

    // A missing or unreadable extension is not an error; extensionLength then stays 0.
    try {
      Result2 extensionResult = extensionReader.decodeRow(rowNumber, row, endRange[1]);
      decodeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.getText());
      decodeResult.putAllMetadata(extensionResult.getResultMetadata());
      decodeResult.addResultPoints(extensionResult.getResultPoints());
      extensionLength = extensionResult.getText().length();
    } catch (ReaderException re) {
      // no extension after the barcode
    }

    int[] allowedExtensions =
        hints == null ? null : (int[]) hints.get(DecodeHintType.ALLOWED_EAN_EXTENSIONS);
    // When allowed lengths are hinted, the extension length must be one of them. With {2, 5}, a
    // code with no extension is refused, since 0 is not listed.
    if (allowedExtensions != null) {
      boolean valid = false;
      for (int length : allowedExtensions) {
        if (extensionLength == length) {
          valid = true;
          break;
        }
      }
      if (!valid) {
        throw NotFoundException.getNotFoundInstance();
      }
    }

    // Country metadata is looked up only for EAN-13 and UPC-A, and added only when found.
    if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_A) {
      String countryID = countryIdentifier.lookupCountryIdentifier(resultString);
      if (countryID != null) {
        decodeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countryID);
      }
    }

    return decodeResult;
  }

  public boolean checkChecksum(String s) throws FormatException {
    return checkStandardUpcEanChecksum(s);
  }

  
}
