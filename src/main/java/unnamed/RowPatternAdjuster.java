/*
 * Cleans up codewords found along one side of the rows, left or right. decodeMetadata sorts
 * codewords by row mod 3, with the right side shifted by 2, into four values. It builds metadata
 * from the first value of each kind and drops codewords that disagree with it. The other methods
 * walk codewords between the two boundary points and drop entries whose row order or row number
 * doesn't fit. countCodewordsPerColumn chains decodeMetadata, removeOutOfRange and a per-row
 * count.
 */
package unnamed;

public final class RowPatternAdjuster extends RowDetectorBase {

    public final boolean leftSide;

    public RowPatternAdjuster(RowBounds rowBounds, boolean isLeft) {
        super(rowBounds);
        this.leftSide = isLeft;
    }

    /**
     * Drops codewords that disagree with the metadata. It then walks the range and keeps a
     * codeword only if its row repeats the previous row, follows it by one, or jumps ahead past
     * empty slots. In that walk, maxSkippedCount holds the longest run of entries sharing one row,
     * recorded when the next row begins.
     */
    public void removeAdjacentDuplicates(RowMetadata metadata) {
        CodewordPattern[] codewords = this.getCodewords();
        // This calls setDecoded on every codeword before the checks.
        this.resetCodewords();
        removeMismatchedCodewords(codewords, metadata);
        RowBounds bounds = this.getBounds();
        // The left side uses the two Up points, the right side the two Down points. Their y values
        // are cut to int and turned into array indices.
        ResultPoint leftPoint = this.leftSide ? bounds.getLeftUp() : bounds.getLeftDown();
        ResultPoint rightPoint = this.leftSide ? bounds.getRightUp() : bounds.getRightDown();
        int startColumn = this.columnIndex((int) leftPoint.getY());
        int endColumn = this.columnIndex((int) rightPoint.getY());
        int previousRow = -1;
        int duplicatesCount = 0;
        int maxSkippedCount = 1;
        for (int nextColumn = startColumn; nextColumn < endColumn; ++nextColumn) {
            if (codewords[nextColumn] != null) {
                CodewordPattern pattern = codewords[nextColumn];

                // 0 means same row as before, 1 means the next row, and anything else is a gap or
                // a step backwards.
                int skippedCount = pattern.getRow() - previousRow;
                if (skippedCount == 0) {
                    ++duplicatesCount;
                } else if (skippedCount == 1) {
                    maxSkippedCount = Math.max(maxSkippedCount, duplicatesCount);
                    previousRow = pattern.getRow();
                    duplicatesCount = 1;
                } else if (skippedCount < 0
                        || pattern.getRow() >= metadata.getRowCount()
                        || skippedCount > nextColumn) {
                    // A step back, a row beyond the row count, or a gap larger than the index
                    // itself is dropped.
                    codewords[nextColumn] = null;
                } else {

                    // Long runs widen the gap that must be empty. For example, a gap of 3 with
                    // maxSkippedCount 4 becomes 3 × 2 = 6.
                    if (maxSkippedCount > 2) {
                        skippedCount *= maxSkippedCount - 2;
                    }
                    boolean outOfRange = skippedCount >= nextColumn;
                    // The previous skippedCount slots must all be empty. For example, row 4 then
                    // row 7 at index 20, scaled to 6, checks indices 19 down to 14.
                    for (int i = 1; i <= skippedCount && !outOfRange; ++i) {
                        outOfRange = codewords[nextColumn - i] != null;
                    }
                    if (outOfRange) {
                        codewords[nextColumn] = null;
                    } else {
                        previousRow = pattern.getRow();
                        duplicatesCount = 1;
                    }
                }
            }
        }
    }

    /**
     * Same walk as removeAdjacentDuplicates, but the only drops are codewords that jump rows and
     * have a row at or beyond the row count. Backward steps are accepted and become the new
     * previous row.
     */
    public final void removeOutOfRange(RowMetadata metadata) {
        RowBounds bounds = this.getBounds();
        ResultPoint leftPoint = this.leftSide ? bounds.getLeftUp() : bounds.getLeftDown();
        ResultPoint rightPoint = this.leftSide ? bounds.getRightUp() : bounds.getRightDown();
        int startColumn = this.columnIndex((int) leftPoint.getY());
        int endColumn = this.columnIndex((int) rightPoint.getY());
        CodewordPattern[] codewords = this.getCodewords();
        int previousRow = -1;
        int duplicatesCount = 0;
        int maxSkippedCount = 1;

        for (int i = startColumn; i < endColumn; ++i) {
            if (codewords[i] != null) {
                CodewordPattern pattern = codewords[i];
                pattern.setDecoded();
                int skippedCount = pattern.getRow() - previousRow;
                if (skippedCount == 0) {
                    ++duplicatesCount;
                } else if (skippedCount == 1) {
                    maxSkippedCount = Math.max(maxSkippedCount, duplicatesCount);
                    previousRow = pattern.getRow();
                    duplicatesCount = 1;
                } else {
                    if (pattern.getRow() >= metadata.getRowCount()) {
                        codewords[i] = null;
                    } else {
                        previousRow = pattern.getRow();
                        duplicatesCount = 1;
                    }
                }
            }
        }

    }

    /**
     * Returns null unless all four kinds of value were seen and the first ones pass the range
     * checks.
     */
    public RowMetadata decodeMetadata() {
        CodewordPattern[] codewords = this.getCodewords();
        ValueAccumulator rowIndicatorValues = new ValueAccumulator();
        ValueAccumulator rowValues = new ValueAccumulator();
        ValueAccumulator rowOffsetMod3Values = new ValueAccumulator();
        ValueAccumulator rowOffsetDiv3Values = new ValueAccumulator();

        for (CodewordPattern codeword : codewords) {
            if (codeword != null) {
                codeword.setDecoded();
                // Only value mod 30 counts. For example, 47 gives 17. On the left side, row 3 (mod
                // 0) adds 3 × 17 + 1 = 52 to rowValues, and row 4 (mod 1) adds 5 and 2.
                int value = codeword.getValue() % 30;
                int rowMod = codeword.getRow();
                // The +2 shift makes the right side's roles line up differently. For example,
                // right-side row 3 becomes 5, mod 2, and adds 17 + 1 = 18 as a row indicator.
                if (!this.leftSide) {
                    rowMod += 2;
                }

                switch (rowMod % 3) {
                    case 0:
                        rowValues.add(3 * value + 1);
                        break;
                    case 1:
                        rowOffsetDiv3Values.add(value / 3);
                        rowOffsetMod3Values.add(value % 3);
                        break;
                    case 2:
                        rowIndicatorValues.add(value + 1);
                }
            }
        }

        // Requires a positive indicator and rowValue + modThree between 3 and 90. With value 0..29
        // the sum can reach only 1..90, so only the low end really filters.
        if (rowIndicatorValues.getValues().length != 0
                && rowValues.getValues().length != 0
                && rowOffsetMod3Values.getValues().length != 0
                && rowOffsetDiv3Values.getValues().length != 0
                && rowIndicatorValues.getValues()[0] > 0
                && rowValues.getValues()[0] + rowOffsetMod3Values.getValues()[0] >= 3
                && rowValues.getValues()[0] + rowOffsetMod3Values.getValues()[0] <= 90) {
            // The first entry of each accumulator's getValues() becomes the metadata. Mismatching
            // codewords are then removed against it.
            RowMetadata metadata = new RowMetadata(rowIndicatorValues.getValues()[0], rowValues.getValues()[0], rowOffsetMod3Values.getValues()[0], rowOffsetDiv3Values.getValues()[0]);
            removeMismatchedCodewords(codewords, metadata);
            return metadata;
        }
        return null;
    }

    /**
     * Returns null when no metadata can be decoded. Otherwise it returns an array of length
     * rowCount whose index is a codeword's row and whose entry is how many codewords have that
     * row.
     */
    public int[] countCodewordsPerColumn() {
        RowMetadata metadata = this.decodeMetadata();
        if (metadata == null) {
            return null;
        } else {
            // removeOutOfRange runs before counting, and the row check below also skips rows at or
            // beyond rowCount.
            this.removeOutOfRange(metadata);
            int rowCount = metadata.getRowCount();
            int[] columnCodewordCount = new int[rowCount];

            for (CodewordPattern codeword : this.getCodewords()) {
                if (codeword != null) {
                    int row = codeword.getRow();
                    if (row < rowCount) {
                        ++columnCodewordCount[row];
                    }
                }
            }

            return columnCodewordCount;
        }
    }

    public boolean isLeftSide() {
        return this.leftSide;
    }

    /**
     * Clears codewords whose row is greater than rowCount, or whose value mod 30 disagrees with
     * the metadata field picked by the same row mod 3 rule as decodeMetadata.
     */
    public final void removeMismatchedCodewords(CodewordPattern[] codewords, RowMetadata metadata) {
        for (int i = 0; i < codewords.length; ++i) {
            CodewordPattern codeword = codewords[i];
            if (codewords[i] != null) {
                int value = codeword.getValue() % 30;
                int rowMod = codeword.getRow();
                if (rowMod > metadata.getRowCount()) {
                    codewords[i] = null;
                } else {
                    if (!leftSide) {
                        rowMod += 2;
                    }
                    switch (rowMod % 3) {
                        case 0:
                            if (3 * value + 1 != metadata.getRowValue()) {
                                codewords[i] = null;
                            }
                            break;
                        case 1:
                            if (value / 3 != metadata.getRowOffset() || value % 3 != metadata.getModThree()) {
                                codewords[i] = null;
                            }
                            break;
                        case 2:
                            if (value + 1 != metadata.getRowIndicator()) {
                                codewords[i] = null;
                            }
                    }
                }
            }
        }
    }

    public final void resetCodewords() {
        for (CodewordPattern codeword : this.getCodewords()) {
            if (codeword != null) {
                codeword.setDecoded();
            }
        }
    }

    @Override
    public String toString() {
        return "IsLeft: " + this.leftSide + '\n' + super.toString();
    }
}
