/*
 * Keeps an OkHttp InternalCache in a public field and implements Closeable and Flushable.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okhttp3.internal.cache.InternalCache;

public final class OkHttpCacheHolder implements Closeable, Flushable {
  public InternalCache cache;

  @Override
  public void close() throws IOException {
  }

  @Override
  public void flush() throws IOException {
  }
}
