/*
 * Adapts a file descriptor to StoreSource through a FileInputStream and its channel, both made
 * once in the constructor; readAt reads at an explicit position.
 */
package fennevio.apps.undelete.storage.io;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * StoreSource over an open file descriptor, read by position. The descriptor stays owned by the
 * caller; id names the file it belongs to.
 */
public class FileDescriptorSource extends StoreSource {

    private final long id;
    private final FileInputStream input;
    private final FileChannel channel;

    public FileDescriptorSource(FileDescriptor descriptor, long id) {
        this.id = id;
        this.input = new FileInputStream(descriptor);
        this.channel = this.input.getChannel();
    }

    public long getId() {
        return this.id;
    }

    @Override
    public int readAt(long position, byte[] buf, int off, int len) throws IOException {
        // The channel's positional read leaves the channel's own position alone, so reads at
        // different positions do not disturb one another; it returns -1 at end of file.
        return this.channel.read(ByteBuffer.wrap(buf, off, len), position);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int read = this.read(one, 0, 1);
        return read <= 0 ? -1 : one[0] & 0xff;
    }
}
