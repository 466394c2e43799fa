/*
 * Request body for an HTTP call: a media type, a length and a writer for a BufferedSink. The file
 * factory returns a body whose length is read from the file on each call. Each writeTo opens a new
 * source and closes it afterwards, so the same body can be written more than once.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class RequestBody {

    public abstract MediaType contentType();

    public abstract long contentLength() throws IOException;

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody create(final MediaType contentType, final File file) {
        // A null file fails at once with the message "content == null". contentType is not
        // checked.
        Objects.requireNonNull(file, "content == null");
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // File.length() returns 0 for a file that does not exist.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    // If opening the file throws, source is still null when the finally block
                    // runs.
                    source = Okio.source(file);
                    sink.writeAll(source);
                } finally {
                    IoUtil.closeQuietly(source);
                }
            }

        };
    }
}
