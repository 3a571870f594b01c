/*
 * Matches SQLite serial types against a table's column definitions and exposes the result through
 * the CopyTarget methods. Construction loads a ColumnDefs and keeps it in a not-null delegate. If
 * the column at cid 0 is named _id, construction also relaxes that column to an optional
 * NULL-typed one. Serial checks (matchesSerial, getColumnOffset), name-to-position mapping for a
 * Cell (assignNames) and every count read the shared ColumnDefs, including the reserved count that
 * subclasses set after this constructor returns.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import android.os.RemoteException;

import kotlin.sequences.SequencesKt;
import kotlin.ranges.IntRange;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.storage.sqlite.Cell;
import fennevio.apps.undelete.storage.sqlite.ColumnType;
import fennevio.apps.undelete.storage.sqlite.CopyTarget;
import fennevio.apps.undelete.storage.sqlite.Pattern;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.storage.sqlite.SerialType;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ColumnPattern implements CopyTarget {

    /**
     * The delegate receives this property reference on every get and set and uses its name in the
     * error it throws when read unset.
     */
    private static final KProperty[] DELEGATES = new KProperty[]{(KProperty)
                                                                         ColumnsPropertyReference.INSTANCE};

    /**
     * Delegates.notNull: any read before setColumns throws IllegalStateException, so initIdColumn
     * must store the definitions before anything calls getColumns.
     */
    private final ReadWriteProperty<? super Object, ColumnDefs> columnsDelegate = Delegates.INSTANCE.notNull();

    public ColumnPattern(RemoteDatabase db, String tableName) throws RemoteException {
        this(new ColumnDefs(db, tableName));
    }

    public ColumnPattern(String db, String tableName) throws IOException {
        this(new ColumnDefs(db, tableName));
    }

    public ColumnPattern(ColumnDefs defs) {
        super();
        Intrinsics.checkParameterIsNotNull(defs, "defs");
        this.initIdColumn(defs);
    }

    /**
     * Stores defs, then looks for a column at cid 0 named exactly "_id". An _id column at another
     * cid, or a first column with another name, is left unchanged.
     */
    protected void initIdColumn(ColumnDefs defs) {
        Intrinsics.checkParameterIsNotNull(defs, "defs");
        this.setColumns(defs);
        Iterator iterator = this.getColumns().getColumns().iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                ColumnDef column = (ColumnDef) element;
                if (column.getIndex() != 0 || !Intrinsics.areEqual(column.getName(), "_id")) {
                    continue;
                }

                found = element;
                break;
            }

            found = null;
            break;
        }

        ColumnDef idColumn = (ColumnDef) found;
        if (idColumn != null) {
            idColumn.setType(ColumnType.Null);
            idColumn.setHaveDefault(false);
            idColumn.setNullable(true);
        }
    }

    @Override
    public long getColumnOffset(SerialType firstSerial) {
        Intrinsics.checkParameterIsNotNull(firstSerial, "firstSerial");
        long offset;
        if (Intrinsics.areEqual(firstSerial, SerialType.NULL)) {
            offset = (long) this.getColumnCount();
        } else {
            // rest[i] is column i + 1. With a single column, rest is empty and its indices are
            // 0..-1, so the loop is skipped and the result is 0.
            List rest = CollectionsKt.drop((Iterable) this.getColumns().getColumns(), 1);
            IntRange indices = CollectionsKt.getIndices((Collection) rest);
            int index = indices.getFirst();
            int last = indices.getLast();
            // first column after the leading one whose type fits the serial, or -1
            search: {
                if (index <= last) {
                    while (true) {
                        ColumnDef def = (ColumnDef) rest.get(index);
                        if (firstSerial.matches(def.getType(), def.isOptional())) {
                            break search;
                        }
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                }
                index = -1;
            }
            long position = index;
            // Example: 5 columns, reserved count 2. A match at rest[1] (the third column) gives 5
            // - 1 - 1 = 3; a match at rest[3] is past the reserved count and gives 0.
            offset = position <= (long) this.getReservedCount() && position >= 0L
                     ? (long) this.getColumnCount() - position - 1
                     : 0L;
        }

        return offset;
    }

    @Override
    public boolean matchesSerial(int index, int shift, SerialType serial) {
        Intrinsics.checkParameterIsNotNull(serial, "serial");
        return index + shift < this.getColumns().getColumns().size() ? serial.matches
                                                                               (((ColumnDef) this
                                                                                                 .getColumns()
                                                                                                 .getColumns()
                                                                                                 .get(index
                                                                                                             + shift))
                                                                                 .getType(), ((ColumnDef) this
                                                                                                              .getColumns()
                                                                                                              .getColumns()
                                                                                                              .get(index
                                                                                                                          + shift))
                                                                                                 .isOptional()) : false;
    }

    @Override
    public void assignNames(Cell cell) {
        Intrinsics.checkParameterIsNotNull(cell, "cell");
        Iterator iterator = SequencesKt.drop(CollectionsKt.asSequence((Iterable) this.getColumns().getColumns()),
                             cell.getShift()).iterator();
        int i = 0;

        while (iterator.hasNext()) {
            ColumnDef def = (ColumnDef) iterator.next();
            cell.getNames().put(def.getName(), i);
            i++;
        }

    }

    @Override
    public boolean isValid(Cell cell) {
        Intrinsics.checkParameterIsNotNull(cell, "cell");
        return true;
    }

    @Override
    public int getColumnCount() {
        return this.getColumns().getCount();
    }

    @Override
    public int getMaxHeaderSize() {
        return this.getColumnCount() * 9;
    }

    @Override
    public int getReservedCount() {
        return this.getColumns().getReservedCount();
    }

    @Override
    public int getUnreservedCount() {
        return this.getColumnCount() - this.getReservedCount();
    }

    @Override
    public int getMinColumnCount() {
        return this.getUnreservedCount();
    }

    protected final void setColumns(ColumnDefs columns) {
        Intrinsics.checkParameterIsNotNull(columns, "<set-?>");
        this.columnsDelegate.setValue(this, DELEGATES[0], columns);
    }

    /**
     * Throws IllegalStateException until setColumns has run.
     */
    protected final ColumnDefs getColumns() {
        return (ColumnDefs) this.columnsDelegate.getValue(this, DELEGATES[0]);
    }
}
