/*
 * Caps positional reads over a file descriptor at a given size, so a reader sees only that many
 * bytes.
 */
package fennevio.apps.undelete.storage.io;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the first size bytes behind a file descriptor from its start, whatever its current
 * position; the descriptor stays owned by the caller.
 */
public class FileDescriptorInputStream extends FileDescriptorSource {

    private final long size;

    public FileDescriptorInputStream(FileDescriptor descriptor, long size) {
        super(descriptor, -1L);
        this.size = size;
    }

    @Override
    public int readAt(long position, byte[] buf, int off, int len) throws IOException {
        if (position >= this.size) {
            return -1;
        }
        // With size 100, position 90 and len 50, at most 10 bytes are read; a position of 100 or
        // more gives -1.
        return super.readAt(position, buf, off, (int) Math.min(len, this.size - position));
    }

    @Override
    public int available() {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, this.size - this.pos));
    }
}
