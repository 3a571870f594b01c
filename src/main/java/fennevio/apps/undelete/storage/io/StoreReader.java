/*
 * Buffers a StoreSource in 8192-byte blocks and splits it into lines at newline bytes, dropping a
 * trailing carriage return. seek resets the buffer, next refills it from the saved position, and
 * readLine gathers bytes up to a line end, the end of the source, or max.
 */
package fennevio.apps.undelete.storage.io;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads lines of UTF-8 text from a StoreSource, from a position set by seek. readLine(max, split)
 * returns at most max bytes of a line; with split the rest of a long line becomes the next line,
 * without it the rest is skipped.
 */
public class StoreReader implements Closeable {

    private final StoreSource source;
    private final byte[] buffer = new byte[8192];
    private long position;
    private int start;
    private int end;

    public StoreReader(StoreSource source) {
        this.source = source;
    }

    public void seek(long position) {
        // Buffered bytes are dropped so that the next read starts at the new position.
        this.position = position;
        this.start = 0;
        this.end = 0;
    }

    private int next() throws IOException {
        if (this.start == this.end) {
            int read = this.source.readAt(this.position, this.buffer, 0, this.buffer.length);
            if (read <= 0) {
                return -1;
            }
            // position is where the next refill reads, which is ahead of the byte readLine is on.
            this.position += read;
            this.start = 0;
            this.end = read;
        }
        return this.buffer[this.start++] & 0xff;
    }

    /** The next line without its line end, or null at the end of the source. */
    public String readLine(int max, boolean split) throws IOException {
        // With max 4 and the line abcdef, split returns abcd and then ef on the next call; without
        // split it returns abcd and skips ef. A split line of exactly max bytes leaves its newline
        // to come back as an empty line.
        byte[] line = new byte[max];
        int length = 0;
        int c = this.next();
        if (c < 0) {
            return null;
        }
        while (c >= 0 && c != '\n') {
            if (length < max) {
                line[length++] = (byte) c;
                if (length == max && split) {
                    break;
                }
            }
            c = this.next();
        }
        if (length > 0 && line[length - 1] == '\r') {
            length--;
        }
        return new String(line, 0, length, StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }
}
