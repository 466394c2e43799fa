/*
 * Builds a Glide instance. Any component the caller has not set on the public fields gets a
 * default. The source executor gets one thread per CPU core, the disk executor one thread, and the
 * memory cache and bitmap pool are sized by MemorySizeCalculator. The engine is created last
 * because it takes the memory cache, disk cache factory and both executors. Fields set before
 * build are used as given.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import java.util.concurrent.ExecutorService;

public class GlideBuilder {
    public final Context context;
    public ExecutorService sourceExecutor;
    public ExecutorService diskExecutor;
    public MemoryCache memoryCache;
    public DiskCache.Factory diskCacheFactory;
    public BitmapPool bitmapPool;
    public ResourceEngine engine;
    public DecodeFormat decodeFormat;

    public GlideBuilder(Context context) {
        // The application context is kept, so an Activity passed in is not held by the built
        // Glide.
        this.context = context.getApplicationContext();
    }

    public Glide build() {
        if (sourceExecutor == null) {
            // At least one thread, even if the runtime reports zero processors.
            final int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            sourceExecutor = new PriorityExecutor(cores);
        }
        if (diskExecutor == null) {
            diskExecutor = new PriorityExecutor(1);
        }
        // One calculator supplies both the bitmap pool size and the memory cache size.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        if (bitmapPool == null) {
            // From API 11 (Honeycomb) an LRU pool sized by the calculator is used. Older versions
            // get a NullBitmapPool.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                int size = calculator.getBitmapPoolSize();
                bitmapPool = new LruBitmapPool(size);
            } else {
                bitmapPool = new NullBitmapPool();
            }
        }
        if (memoryCache == null) {
            memoryCache = new LruMemoryCache(calculator.getMemoryCacheSize());
        }
        if (diskCacheFactory == null) {
            // 262144000 bytes is 250 × 1024 × 1024, or 250 MiB, of disk cache.
            diskCacheFactory = new DiskLruCacheFactory(context, 262144000);
        }
        if (engine == null) {
            // This must come after the steps above, since a default engine captures the final
            // cache and executor objects.
            engine = new ResourceEngine(memoryCache, diskCacheFactory, diskExecutor, sourceExecutor);
        }
        if (decodeFormat == null) {
            decodeFormat = DecodeFormat.DEFAULT;
        }

        return new Glide(engine, memoryCache, bitmapPool, context, decodeFormat);
    }
}
