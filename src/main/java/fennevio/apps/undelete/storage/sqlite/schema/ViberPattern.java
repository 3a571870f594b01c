/*
 * Column pattern for a messages table. Like the SMS pattern, it requires an address column and
 * uses that column's cid as the reserved count; it also records where the body column sits. Each
 * constructor runs the base load and then two exact-name searches over the sorted columns:
 * address, which must exist or a RuntimeException is thrown, and body, which falls back to the
 * unreserved count when absent. Cells are accepted only with non-null body and address values, and
 * names come from mutable static strings read through the ViberConstants singleton.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

import fennevio.apps.undelete.storage.sqlite.Cell;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;

import java.io.IOException;
import java.util.Iterator;

public final class ViberPattern extends ColumnPattern {

    /**
     * Cid of the body column, or the unreserved count when there is no body column; set at the end
     * of each constructor.
     */
    private int bodyIndex;

    public static final ViberPattern.ViberConstants CONSTANTS = ViberPattern.ViberConstants.INSTANCE;

    public static String DB_NAME = "viber_messages";

    public static String TABLE_NAME = "messages";

    public static String COLUMN_BODY = "body";

    public static String COLUMN_DESCRIPTION = "description";

    public static String COLUMN_ADDRESS = "address";

    public static String COLUMN_TYPE = "type";

    public static String COLUMN_TIMESTAMP = "date";

    @Override
    public int getColumnCount() {
        return this.getColumns().getCount();
    }

    public ViberPattern(RemoteDatabase db) throws RemoteException {
        super(db, CONSTANTS.getTableName());
        ColumnDefs defs = this.getColumns();
        ColumnDef addressColumn = null;
        Iterator iterator = this.getColumns().getColumns().iterator();
        while (iterator.hasNext()) {
            ColumnDef column = (ColumnDef) iterator.next();
            if (Intrinsics.areEqual(column.getName(), ViberPattern.CONSTANTS.getAddressColumn())) {
                addressColumn = column;
                break;
            }
        }
        if (addressColumn == null) {
            throw new RuntimeException("Can't find address field in database!");
        }
        // Must be set before bodyIndex is computed, because the fallback for a missing body column
        // is getUnreservedCount, which subtracts this value.
        defs.setReservedCount(addressColumn.getIndex());

        ColumnDef bodyColumn = null;
        Iterator bodyIterator = this.getColumns().getColumns().iterator();
        while (bodyIterator.hasNext()) {
            ColumnDef column = (ColumnDef) bodyIterator.next();
            if (Intrinsics.areEqual(column.getName(), CONSTANTS.getTextColumn())) {
                bodyColumn = column;
                break;
            }
        }
        // Example: 12 columns with address at cid 3 give a reserved count of 3. If body is at cid
        // 5 the index is 5; if it is absent the index is 12 - 3 = 9.
        this.bodyIndex = bodyColumn != null ? bodyColumn.getIndex() : this.getUnreservedCount();
    }

    @Override
    public boolean isValid(Cell cell) {
        Intrinsics.checkParameterIsNotNull(cell, "cell");
        // getTextColumn resolves to the body column name, so this requires body and address
        // values.
        return super.isValid(cell) && cell.getValue(CONSTANTS.getTextColumn()) != null && cell.getValue(CONSTANTS.getAddressColumn()) != null;
    }

    /**
     * Loads from a database file path; the steps after super mirror the remote constructor above.
     */
    public ViberPattern(String db) throws IOException {
        super(db, CONSTANTS.getTableName());
        ColumnDefs defs = this.getColumns();
        ColumnDef addressColumn = null;
        Iterator iterator = this.getColumns().getColumns().iterator();
        while (iterator.hasNext()) {
            ColumnDef column = (ColumnDef) iterator.next();
            if (Intrinsics.areEqual(column.getName(), ViberPattern.CONSTANTS.getAddressColumn())) {
                addressColumn = column;
                break;
            }
        }
        if (addressColumn == null) {
            throw new RuntimeException("Can't find address field in database!");
        }
        defs.setReservedCount(addressColumn.getIndex());

        ColumnDef bodyColumn = null;
        Iterator bodyIterator = this.getColumns().getColumns().iterator();
        while (bodyIterator.hasNext()) {
            ColumnDef column = (ColumnDef) bodyIterator.next();
            if (Intrinsics.areEqual(column.getName(), CONSTANTS.getTextColumn())) {
                bodyColumn = column;
                break;
            }
        }
        this.bodyIndex = bodyColumn != null ? bodyColumn.getIndex() : this.getUnreservedCount();
    }

    /**
     * Getters read the static strings on each call, so reassigning one before construction changes
     * what the constructors and isValid look up.
     */
    public static final class ViberConstants {

        public static ViberPattern.ViberConstants INSTANCE = null;

        public final String getName() {
            return ViberPattern.DB_NAME;
        }

        public final String getTableName() {
            return ViberPattern.TABLE_NAME;
        }

        public final String getTextColumn() {
            return ViberPattern.COLUMN_BODY;
        }

        public final String getDescriptionColumn() {
            return ViberPattern.COLUMN_DESCRIPTION;
        }

        public final String getAddressColumn() {
            return ViberPattern.COLUMN_ADDRESS;
        }

        public final String getTypeColumn() {
            return ViberPattern.COLUMN_TYPE;
        }

        public final String getDateColumn() {
            return ViberPattern.COLUMN_TIMESTAMP;
        }

        private ViberConstants() {
            super();
            INSTANCE = this;
        }

        static {
            new ViberPattern.ViberConstants();
        }
    }
}
