package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

/**
 * Blocking bitmap load through Glide: with(context).load(url).asBitmap().override(w, h).get().
 * get() must run on a background thread.
 */
public class ImageRequestManager {
    private final Context context;
    private String url;
    private int width;
    private int height;

    private ImageRequestManager(Context context) {
        this.context = context;
    }

    public static ImageRequestManager with(Context context) {
        // A new builder per call, so settings are never shared between loads.
        return new ImageRequestManager(context);
    }

    public ImageRequestManager load(String url) {
        this.url = url;
        return this;
    }

    /** The result is always a bitmap; kept for the callers' chain. */
    public ImageRequestManager asBitmap() {
        return this;
    }

    public ImageRequestManager override(int width, int height) {
        // The size given to Glide's into(width, height); set it before get().
        this.width = width;
        this.height = height;
        return this;
    }

    public Bitmap get() throws InterruptedException, ExecutionException {
        // Blocks until the load ends. A failed load comes out as ExecutionException.
        return Glide.with(context).load(url).asBitmap().into(width, height).get();
    }
}
