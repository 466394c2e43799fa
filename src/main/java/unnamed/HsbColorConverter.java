package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

/**
 * Colour helpers: an HSB colour turned into an opaque ARGB value, and a QR matrix turned into a
 * bitmap.
 */
public class HsbColorConverter {

    /**
     * Black modules on white, one pixel per module.
     */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major with index y * width + x, e.g. width 25 puts module (3, 2) at 53.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static class HsbColorBuilder {
        private final int color;

        /**
         * Hue in degrees (0..360), saturation and brightness 0..1, as the colour pickers give them.
         */
        public HsbColorBuilder(float hueDeg, float s, float b) {
            // HSVToColor sets alpha to 255, so the colour is opaque.
            color = Color.HSVToColor(new float[]{hueDeg, s, b});
        }

        /**
         * Hue as a fraction of the circle (0..1), saturation and brightness 0..1.
         */
        public HsbColorBuilder(double hue, double s, double b) {
            // The fraction is scaled to degrees, e.g. 0.5 becomes 180.
            this((float) (hue * 360.0), (float) s, (float) b);
        }

        public HsbColorBuilder(int r, int g, int b) {
            // Color.rgb sets alpha to 255; each component is taken as 0..255.
            color = Color.rgb(r, g, b);
        }

        public int toColor() {
            return color;
        }

        public int getRed() {
            return Color.red(color);
        }

        public int getGreen() {
            return Color.green(color);
        }

        public int getBlue() {
            return Color.blue(color);
        }

        @Override
        public String toString() {
            // A pure red colour prints as "RGB(255, 0, 0)".
            return "RGB(" + getRed() + ", " + getGreen() + ", " + getBlue() + ")";
        }
    }
}
