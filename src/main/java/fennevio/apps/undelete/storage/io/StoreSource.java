/*
 * Stream reads and positional reads share one cursor here: read calls readAt at pos, while a
 * direct readAt call leaves pos alone. skip moves the cursor forward without touching the source,
 * so the next read starts n bytes on.
 */
package fennevio.apps.undelete.storage.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Random-access byte source that is also read as a plain stream. Subclasses implement readAt; the
 * stream reads go through it from pos, which advances by the bytes read.
 */
public abstract class StoreSource extends InputStream {

    protected long pos;

    /**
     * Reads up to len bytes at position into buf at off. Returns the count read, or -1 at the end.
     */
    public abstract int readAt(long position, byte[] buf, int off, int len) throws IOException;

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        // A zero-length request returns 0 without calling readAt, as InputStream requires, so it
        // can never report the end of the stream.
        if (len == 0) {
            return 0;
        }
        long start = this.pos;
        int read = this.readAt(start, buf, off, len);
        // A result of -1 or 0 leaves pos unchanged; for example, pos 100 with 24 bytes read gives
        // pos 124.
        if (read > 0) {
            this.pos = start + read;
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        this.pos += n;
        return n;
    }
}
