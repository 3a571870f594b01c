/*
 * Maps the serial type codes of a SQLite record header to ways of decoding them. FACTORY turns a
 * raw code into a constant, contentSize tells how many data bytes that code takes, and readValue
 * decodes those bytes from a ByteBuffer. matches checks the value's storage class against a
 * column's declared ColumnType. Codes 12 and up carry a length, even ones for BLOB and odd ones
 * for STRING, which is why the raw code is passed along with the constant.
 */
package fennevio.apps.undelete.storage.sqlite;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public enum SerialType
{
    NULL(ColumnType.Null),
    BYTE(ColumnType.Integer),
    SHORT(ColumnType.Integer),
    INT24(ColumnType.Integer),
    INT(ColumnType.Integer),
    LONG48(ColumnType.Integer),
    LONG(ColumnType.Integer),
    DOUBLE(ColumnType.Float),
    ZERO(ColumnType.Integer),
    ONE(ColumnType.Integer),
    RESERVED(ColumnType.Reserved),
    BLOB(ColumnType.Blob),
    STRING(ColumnType.String);

    public static final SerialTypeFactory FACTORY = SerialTypeFactory.INSTANCE;

    /**
     * The storage class used by matches; ZERO and ONE count as Integer because they stand for
     * those numbers with no data bytes.
     */
    private final ColumnType kind;


    SerialType(ColumnType kind) {
        Intrinsics.checkParameterIsNotNull(kind, "kind");
        this.kind = kind;
    }

    /**
     * Numbers have fixed widths, while BLOB and STRING take their length from the code: code 18
     * gives a 3-byte blob and code 17 a 2-byte string. NULL, ZERO, ONE and RESERVED take no data
     * bytes.
     */
    public final long contentSize(long code) {
        if (Intrinsics.areEqual(this, NULL)) {
            return 0L;
        }
        if (Intrinsics.areEqual(this, BYTE)) {
            return 1;
        }
        else if (Intrinsics.areEqual(this, SHORT)) {
            return 2;
        }
        else if (Intrinsics.areEqual(this, INT24)) {
            return 3;
        }
        else if (Intrinsics.areEqual(this, INT)) {
            return 4;
        }
        else if (Intrinsics.areEqual(this, LONG48)) {
            return 6;
        }
        else if (Intrinsics.areEqual(this, LONG)) {
            return 8;
        }
        else if (Intrinsics.areEqual(this, DOUBLE)) {
            return 8;
        }
        else if (Intrinsics.areEqual(this, ZERO)) {
            return 0;
        }
        else if (Intrinsics.areEqual(this, ONE)) {
            return 0;
        }
        else if (Intrinsics.areEqual(this, RESERVED)) {
            return 0;
        }
        else if (Intrinsics.areEqual(this, BLOB)) {
            return (code - 12) / 2;
        }
        else if (Intrinsics.areEqual(this, STRING)) {
            return (code - 13) / 2;
        }
        else {
            return 0L;
        }
    }
    /**
     * Reads from the buffer's current position in the buffer's byte order and moves it past the
     * value. BYTE, SHORT and INT keep the sign of the stored bytes.
     */
    public final Object readValue(long code, ByteBuffer buf, String charset) throws UnsupportedEncodingException {
        Intrinsics.checkParameterIsNotNull(buf, "i");

        if (Intrinsics.areEqual(this, NULL)) {
            return null;
        }
        else if (Intrinsics.areEqual(this, BYTE)) {
            return (int) buf.get();
        }
        else if (Intrinsics.areEqual(this, SHORT)) {
            return (int) buf.getShort();
        }
        else if (Intrinsics.areEqual(this, INT24)) {
            // Builds a signed 24-bit value from the first two bytes as a signed short shifted left
            // 8, plus the third byte unsigned. Example: bytes FF FF FE give -256 + 254 = -2.
            return (buf.getShort() << 8) + (buf.get() & 0xFF);
        }
        else if (Intrinsics.areEqual(this, INT)) {
            return buf.getInt();
        }
        else if (Intrinsics.areEqual(this, LONG48)) {
            // The same at 48 bits: a signed int shifted left 16 plus an unsigned short, in long
            // arithmetic so the shift cannot overflow.
            return ((long)buf.getInt() << 16) + (buf.getShort() & 0xFFFF);
        }
        else if (Intrinsics.areEqual(this, LONG)) {
            return buf.getLong();
        }
        else if (Intrinsics.areEqual(this, DOUBLE)) {
            return buf.getDouble();
        }
        else if (Intrinsics.areEqual(this, ZERO)) {
            // Boxed as Integer, like every integer code up to four bytes; the wider codes give
            // Long.
            return 0;
        }
        else if (Intrinsics.areEqual(this, ONE)) {
            return 1;
        }
        else if (Intrinsics.areEqual(this, RESERVED)) {
            return null;
        }
        else if (Intrinsics.areEqual(this, BLOB)) {
            final int n = checkedLength((code - 12) / 2, buf);
            final byte[] b = new byte[n];
            buf.get(b);
            return b;
        }
        else if (Intrinsics.areEqual(this, STRING)) {
            final int n2 = checkedLength((code - 13) / 2, buf);
            final byte[] b2 = new byte[n2];
            buf.get(b2);
            // Throws UnsupportedEncodingException when the platform does not know the charset
            // name.
            return new String(b2, charset);
        }
        else {
            return null;
        }
    }

    /**
     * Rejects a negative length, or one larger than what remains in the buffer, before any array
     * is allocated, so a damaged header length fails with BufferUnderflowException instead of
     * causing an oversized allocation.
     */
    private static int checkedLength(long length, ByteBuffer buf) {
        if (length < 0 || length > buf.remaining()) {
            throw new BufferUnderflowException();
        }
        return (int) length;
    }

    /**
     * True when the column accepts any type, when the value is NULL and the column allows nulls,
     * when the storage classes are equal, or for two widenings: an integer into a Float column and
     * a blob into a String column. The reverse directions do not match.
     */
    public final boolean matches(ColumnType cKind, boolean canBeNull) {
        Intrinsics.checkParameterIsNotNull(cKind, "cKind");
        return Intrinsics.areEqual(cKind, ColumnType.Any)
                || (Intrinsics.areEqual(this, NULL) && canBeNull)
                || Intrinsics.areEqual(kind, cKind)
                || (Intrinsics.areEqual(kind, ColumnType.Integer) && Intrinsics.areEqual(cKind, ColumnType.Float))
                || (Intrinsics.areEqual(kind, ColumnType.Blob) && Intrinsics.areEqual(cKind, ColumnType.String));
    }

    public static final class SerialTypeFactory
    {

        public static SerialTypeFactory INSTANCE = null;

        public final SerialType fromCode(long n) {
            // Codes 10, 11 and any negative code are RESERVED; from 12 upward the parity decides,
            // so 12 is an empty BLOB and 13 an empty STRING.
            return (n == 0) ? SerialType.NULL
                     : (n == 1) ? SerialType.BYTE
                     : (n == 2) ? SerialType.SHORT
                     : (n == 3) ? SerialType.INT24
                     : (n == 4) ? SerialType.INT
                     : (n == 5) ? SerialType.LONG48
                     : (n == 6) ? SerialType.LONG
                     : (n == 7) ? SerialType.DOUBLE
                     : (n == 8) ? SerialType.ZERO
                     : (n == 9) ? SerialType.ONE
                     : (n == 10) ? SerialType.RESERVED
                     : (n == 11) ? SerialType.RESERVED
                     : (n < 12 || n % 2 != 0L) ? ((n >= 13 && n % 2 != 0L) ? SerialType.STRING : SerialType.RESERVED) : SerialType.BLOB;
        }

        private SerialTypeFactory() {
            // The static block creates the only instance, which publishes itself here, so INSTANCE
            // is set once this nested class is initialized, as happens when SerialType copies it
            // into FACTORY.
            INSTANCE = this;
        }

        static {
            new SerialTypeFactory();
        }
    }
}
