/*
 * Holds one candidate table record found in a raw database page and decodes it in two passes.
 * readHeader walks the record header from baseOffset plus headerOffset. It turns each varint code
 * into a SerialType and stores a (type, code) pair in serials and a byte offset, relative to the
 * data area, in offsets. readValues then reads each value from baseOffset plus dataOffset plus
 * that offset into data. findShift and matchesPattern test the decoded types against a Pattern,
 * and getValue maps a column name through names to a position in data, so the header must be read
 * before the values.
 */
package fennevio.apps.undelete.storage.sqlite;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.sequences.SequencesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class Cell implements Row
{
    /**
     * Records where the cell's bytes were found; it starts as the constructor's argument and can
     * be replaced later through setSource.
     */
    public enum CellSource
    {
        Unknown,
        FreeBlock,
        UnallocatedSpace
    }

    private int baseOffset;
    private long payload;
    private long headerBytes;
    private long headerOffset;
    private long dataOffset;
    private long rowId;
    private int shift;
    private CellSource source;

    /**
     * One entry per header varint, pairing the decoded type with its raw code, which BLOB and
     * STRING need to work out their length.
     */
    private final List<Pair<? extends SerialType, ? extends Long>> serials;

    /**
     * Parallel to serials: offsets.get(i) is where the value for serials.get(i) starts, in bytes
     * from the data area.
     */
    private final List<Long> offsets;

    /**
     * Nothing in this class writes to this map; getValue reads it to turn a column name into an
     * index into data.
     */
    private final LinkedHashMap<String, Integer> names;

    /**
     * Decoded values in header order, appended by readValues.
     */
    private final List<Object> data;

    public Cell(int baseOffset, long payload, long headerBytes, long headerOffset, long dataOffset, long rowId, int shift, CellSource source, List<Pair<? extends SerialType, ? extends Long>> serials, List<Long> offsets, LinkedHashMap<String, Integer> names, List<Object> data) {
        this.baseOffset = baseOffset;
        this.payload = payload;
        this.headerBytes = headerBytes;
        this.headerOffset = headerOffset;
        this.dataOffset = dataOffset;
        this.rowId = rowId;
        this.shift = shift;
        this.source = source;
        this.serials = serials;
        this.offsets = offsets;
        this.names = names;
        this.data = data;
    }


    public final int getBaseOffset() {
        return baseOffset;
    }

    public final long getPayload() {
        return payload;
    }

    public final long getDataOffset() {
        return dataOffset;
    }

    @Override
    public long rowId() {
        return rowId;
    }

    public final int getShift() {
        return shift;
    }

    public final void setSource(CellSource source) {
        this.source = source;
    }

    public final long getHeaderOffset() {
        return headerOffset;
    }

    public final long getHeaderBytes() {
        return headerBytes;
    }

    public final CellSource getSource() {
        return source;
    }

    public final List<Pair<? extends SerialType, ? extends Long>> getSerials() {
        return this.serials;
    }

    public final List<Long> getOffsets() {
        return this.offsets;
    }

    public final LinkedHashMap<String, Integer> getNames() {
        return this.names;
    }

    public final List<Object> getData() {
        return this.data;
    }

    /**
     * Appends to serials and offsets instead of replacing them, so it is meant to run once per
     * cell. Example: header codes 1, 19, 0 give offsets 0, 1 and 4, since a BYTE takes 1 byte and
     * a code 19 STRING takes (19 - 13) / 2 = 3.
     */
    public final void readHeader(ByteBuffer page) throws IOException {

        // headerOffset is relative to baseOffset, so the sum is the absolute position in page.
        page.position((int) (headerOffset + baseOffset));
        long p = this.headerBytes;
        long offset = 0;

        while (p > 0) {
            Varint.Result varint = Varint.read(page);

            // nothing more could be read from the header
            if (varint.length == 0) {
                break;
            }

            p -= varint.length;

            final SerialType type = SerialType.FACTORY.fromCode(varint.value);
            serials.add(TuplesKt.to(type, varint.value));
            offsets.add(offset);

            offset += type.contentSize(varint.value);
        }
    }

    /**
     * Each value is read after jumping to its own offset rather than reading on from the previous
     * one, so one value's size never moves the next. A BLOB or STRING length larger than what
     * remains in page throws and stops the loop, leaving data with only the values read so far.
     */
    public final void readValues(ByteBuffer page, String charset) throws UnsupportedEncodingException
    {
        int index = 0;

        for (final Pair<? extends SerialType, ? extends Long> serial : serials) {
            page.position((int) (this.getBaseOffset() + this.getDataOffset() + (this.getOffsets().get(index))));

            final Object value = serial.getFirst().readValue(serial.getSecond(), page, charset);
            this.getData().add(value);
            ++index;
        }
    }

    /**
     * Searches the smallest shift at which every serial type fits the pattern and stores it.
     */
    public final boolean findShift(final Pattern pattern) {
        // A cell with fewer serials than the minimum column count, or more than the full count,
        // can never fit, so no shift is tried.
        if (this.serials.size() < pattern.getMinColumnCount() || this.serials.size() > pattern.getColumnCount()) {
            return false;
        }

        // An IntRef so the anonymous matcher below reads the shift as the loop changes it.
        Ref.IntRef shift = new Ref.IntRef();
        shift.element = 0;

        // Shifts are tried from 0 up to getReservedCount inclusive, and the first that fits is kept.
        while (shift.element <= pattern.getReservedCount()) {
            final Function2 matchFunction = new Function2() {

                @Override
                public Object invoke(Object o, Object o1) {
                    return matchesAt(((Number) o).intValue(), (Pair<? extends SerialType, ? extends Long>) o1);
                }

                public final boolean matchesAt(int n, final Pair<? extends SerialType, ? extends Long> serial) {
                    Intrinsics.checkParameterIsNotNull(serial, "s");
                    return pattern.matchesSerial(n, shift.element, serial.getFirst());

                }
            };
            // Pairs each serial with its index and asks the pattern whether that type fits that
            // column at the current shift; the sequence is lazy, so matching stops at the first
            // mismatch.
            final Iterator iterator = SequencesKt.mapIndexed(CollectionsKt.asSequence((Iterable) this.serials), matchFunction).iterator();

            Object match = null;
            while (iterator.hasNext()) {
                final Object next = iterator.next();

                if (!(boolean)next) {
                    match = next;
                    break;
                }
            }

            // match holds the first false result and stays null only when every serial matched,
            // which includes a cell with no serials. Example: with getReservedCount 2, if shift 0
            // fails and shift 1 fits, shift becomes 1 and true is returned; if 0 to 2 all fail,
            // shift is left as it was and false is returned.
            if (match == null) {
                this.shift = shift.element;
                return true;
            }

            shift.element++;
        }

        return false;

    }

    /**
     * Leaves the whole check to the pattern and, unlike findShift, does not change shift.
     */
    public final boolean matchesPattern(final Pattern pattern) {
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        return pattern.isValid(this);
    }

    @Override
    public Object getValue(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Returns null both for a name missing from names and for an index past the end of data,
        // as happens before readValues has run or when the header held fewer columns.
        Integer index = this.names.get(name);
        Object value = null;

        if (index != null && index < this.getData().size()) {
            value = this.getData().get(index);
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field, with the lists and the map compared by content.
        if (this != o) {
            if (!(o instanceof Cell)) {
                return false;
            }
            final Cell rhs = (Cell) o;
            if (this.baseOffset != rhs.baseOffset) {
                return false;
            }
            if (this.payload != rhs.payload) {
                return false;
            }
            if (this.headerBytes != rhs.headerBytes) {
                return false;
            }
            if (this.headerOffset != rhs.headerOffset) {
                return false;
            }
            if (this.dataOffset != rhs.dataOffset) {
                return false;
            }
            if (this.rowId() != rhs.rowId()) {
                return false;
            }
            if (this.shift != rhs.shift) {
                return false;
            }
            if (!Intrinsics.areEqual(this.source, rhs.source)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.serials, rhs.serials)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.offsets, rhs.offsets)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.names, rhs.names)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.data, rhs.data)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long to an int by XORing its high and low halves, then combines the same
        // fields equals compares with the usual multiply-by-31 scheme, so equal cells hash alike.
        int result = this.baseOffset;
        result = result * 31 + (int)(this.payload ^ this.payload >>> 32);
        result = result * 31 + (int)(this.headerBytes ^ this.headerBytes >>> 32);
        result = result * 31 + (int)(this.headerOffset ^ this.headerOffset >>> 32);
        result = result * 31 + (int)(this.dataOffset ^ this.dataOffset >>> 32);
        final long rowId = this.rowId();
        result = result * 31 + (int)(rowId ^ rowId >>> 32);
        result = result * 31 + this.shift;
        final CellSource source = this.source;
        result = result * 31 + ((source != null) ? source.hashCode() : 0);
        final List<Pair<? extends SerialType, ? extends Long>> serials = this.serials;
        result = result * 31 + ((serials != null) ? serials.hashCode() : 0);
        final List<Long> offsets = this.offsets;
        result = result * 31 + ((offsets != null) ? offsets.hashCode() : 0);
        final LinkedHashMap<String, Integer> names = this.names;
        result = result * 31 + ((names != null) ? names.hashCode() : 0);
        final List<Object> data = this.data;
        result = result * 31 + ((data != null) ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Cell(baseOffset=" + this.baseOffset + ", payload=" + this.payload + ", headerBytes=" + this.headerBytes + ", headerOffset=" + this.headerOffset + ", dataOffset=" + this.dataOffset + ", rowId=" + this.rowId() + ", shift=" + this.shift + ", source=" + this.source + ", serials=" + this.serials + ", offsets=" + this.offsets + ", names=" + this.names + ", data=" + this.data + ")";
    }

}
