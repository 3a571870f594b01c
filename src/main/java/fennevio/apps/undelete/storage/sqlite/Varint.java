/*
 * The record scanner uses this for every size, rowid and serial type. It treats length 0 as no
 * varint at all, so a candidate cut off at the page's end is rejected rather than read short.
 */
package fennevio.apps.undelete.storage.sqlite;

import java.nio.ByteBuffer;

/**
 * SQLite variable-length integer: 1 to 9 bytes, big-endian. The first 8 bytes give 7 bits each and
 * their high bit says another byte follows; a 9th byte gives all 8 bits.
 */
public final class Varint
{
    public static final class Result
    {
        /**
         * Bytes consumed; 0 when nothing could be read.
         */
        public int length;
        public long value;
    }

    /**
     * Reads one varint at the buffer's position and advances it by length. A varint cut off by the
     * buffer's end is not read: length is 0 and the position stays where it was.
     */
    public static Result read(ByteBuffer buf) {
        final Result result = new Result();
        final int start = buf.position();
        while (buf.hasRemaining()) {
            final int b = buf.get() & 0xFF;
            result.length++;
            // The 9th byte adds all 8 bits, so 8 * 7 + 8 = 64 bits fill the long.
            if (result.length == 9) {
                result.value = (result.value << 8) | b;
                return result;
            }
            // For example, bytes 0x81 0x00 give 1, then (1 << 7) | 0 = 128, in 2 bytes.
            result.value = (result.value << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        buf.position(start);
        result.length = 0;
        result.value = 0;
        return result;
    }

    private Varint() {
    }
}
