/*
 * Gives StoreSource its positional reads over a RandomAccessFile, which it owns.
 */
package fennevio.apps.undelete.storage.io;

import java.io.IOException;
import java.io.RandomAccessFile;

/** StoreSource over a local file; closing it closes the file. */
public class RandomAccessStore extends StoreSource {

    private final RandomAccessFile file;

    public RandomAccessStore(RandomAccessFile file) {
        this.file = file;
    }

    @Override
    public synchronized int readAt(long position, byte[] buf, int off, int len) throws IOException {
        // Seek and read share the file's one pointer; the method lock keeps another thread's seek
        // from landing between them.
        this.file.seek(position);
        return this.file.read(buf, off, len);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int read = this.read(one, 0, 1);
        return read <= 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }
}
