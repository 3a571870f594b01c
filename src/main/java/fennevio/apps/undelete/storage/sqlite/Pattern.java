/*
 * SqliteCopier consults this in a fixed order. getMaxHeaderSize bounds an intact header, and
 * getColumnOffset sizes a header whose start was overwritten. The cell then finds its shift using
 * matchesSerial and getReservedCount. After that, assignNames maps columns to values, and isValid
 * accepts or rejects the decoded cell.
 */
package fennevio.apps.undelete.storage.sqlite;

/**
 * The record shape of one table, which the scanner matches candidate cells against.
 */
public interface Pattern
{
    /**
     * Number of header serial types to expect when the first readable serial type is firstSerial;
     * 0 when it fits no column the scanner may start at.
     */
    long getColumnOffset(SerialType firstSerial);

    /**
     * True when serial type s may stand in column index + shift.
     */
    boolean matchesSerial(int index, int shift, SerialType s);

    /**
     * Fills the cell's names with column name to value position, after its shift.
     */
    void assignNames(Cell cell);

    /**
     * Table-specific acceptance of a decoded cell.
     */
    boolean isValid(Cell cell);

    int getColumnCount();

    /**
     * Largest possible record header, in bytes.
     */
    int getMaxHeaderSize();

    /**
     * Leading columns a deleted cell may have lost, which is also the largest shift.
     */
    int getReservedCount();

    int getUnreservedCount();

    /**
     * Fewest serial types a candidate may have.
     */
    int getMinColumnCount();
}
