/*
 * A result point that also carries a module-size estimate and the number of observations averaged
 * into it. aboutEquals checks whether a new observation matches the point, and combineEstimate
 * folds a match in by weighted averaging. Fields are final, so each merge creates a new point.
 */
package unnamed;

import com.google.zxing.ResultPoint;

public final class AveragedPoint extends ResultPoint {

    /**
     * Average module size over all merged observations.
     */
    public final float estimatedModuleSize;

    /**
     * Number of observations averaged. It starts at 1 for a single detection.
     */
    public final int count;

    public AveragedPoint(float x, float y, float estimatedModuleSize) {
        this(x, y, estimatedModuleSize, 1);
    }

    public AveragedPoint(float x, float y, float estimatedModuleSize, int count) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }

    /**
     * i is a row (y) and j a column (x). The observation must lie within moduleSize of the point
     * on both axes.
     */
    public boolean aboutEquals(float moduleSize, float i, float j) {
        if (Math.abs(i - getY()) <= moduleSize && Math.abs(j - getX()) <= moduleSize) {
            float moduleSizeDiff = Math.abs(moduleSize - estimatedModuleSize);
            // Sizes match if they differ by at most 1 or by at most the current estimate. For
            // example, an estimate of 4 accepts a new size of 7.5, since the difference 3.5 is
            // within 4.
            return moduleSizeDiff <= 1.0f || moduleSizeDiff <= estimatedModuleSize;
        }
        return false;
    }

    public AveragedPoint combineEstimate(float i, float j, float newModuleSize) {
        int combinedCount = count + 1;
        // Each value is weighted by count. For example, count 2 at x=10 combined with j=13 gives
        // (20+13)/3 = 11 and count 3.
        float combinedX = (count * getX() + j) / combinedCount;
        float combinedY = (count * getY() + i) / combinedCount;
        float combinedModuleSize = (count * estimatedModuleSize + newModuleSize) / combinedCount;
        return new AveragedPoint(combinedX, combinedY, combinedModuleSize, combinedCount);
    }

    public int getCount() {
        return count;
    }

    public float getEstimatedModuleSize() {
        return estimatedModuleSize;
    }
}
