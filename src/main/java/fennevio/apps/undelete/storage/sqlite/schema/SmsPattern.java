/*
 * Column pattern for the sms table. After the base constructor loads the columns, each constructor
 * finds the column named address and records its cid as the reserved count, throwing a
 * RuntimeException if that column is absent. A cell is accepted only when it holds non-null body
 * and address values. Table and column names are public mutable static strings, read through the
 * SmsConstants singleton when each is needed.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

import fennevio.apps.undelete.storage.sqlite.Cell;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;

import java.io.IOException;
import java.util.Iterator;

public final class SmsPattern extends ColumnPattern {

    public static final SmsPattern.SmsConstants CONSTANTS = SmsPattern.SmsConstants.INSTANCE;

    public static String DB_NAME = "mmssms.db";

    public static String TABLE_NAME = "sms";

    public static String COLUMN_BODY = "body";

    public static String COLUMN_ADDRESS = "address";

    public static String COLUMN_TYPE = "type";

    public static String COLUMN_DATE = "date";

    /**
     * The name match is exact and case-sensitive, and the first column with that name wins; the
     * file-path constructor below repeats these steps.
     */
    public SmsPattern(RemoteDatabase db) throws RemoteException {
        super(db, CONSTANTS.getTableName());
        ColumnDefs defs = this.getColumns();
        ColumnDef addressColumn = null;
        Iterator iterator = this.getColumns().getColumns().iterator();
        while (iterator.hasNext()) {
            ColumnDef column = (ColumnDef) iterator.next();
            if (Intrinsics.areEqual(column.getName(), SmsPattern.CONSTANTS.getAddressColumn())) {
                addressColumn = column;
                break;
            }
        }
        if (addressColumn == null) {
            throw new RuntimeException("Can't find address field in database!");
        }
        // Example: address at cid 2 gives a reserved count of 2, so getColumnOffset accepts
        // positions 0 to 2 and getUnreservedCount is the column count minus 2.
        defs.setReservedCount(addressColumn.getIndex());
    }

    @Override
    public boolean isValid(Cell cell) {
        Intrinsics.checkParameterIsNotNull(cell, "cell");
        return super.isValid(cell) && cell.getValue(CONSTANTS.getBodyColumn()) != null && cell.getValue(CONSTANTS.getAddressColumn()) != null;
    }

    public SmsPattern(String db) throws IOException {
        super(db, CONSTANTS.getTableName());
        ColumnDefs defs = this.getColumns();
        ColumnDef addressColumn = null;
        Iterator iterator = this.getColumns().getColumns().iterator();
        while (iterator.hasNext()) {
            ColumnDef column = (ColumnDef) iterator.next();
            if (Intrinsics.areEqual(column.getName(), SmsPattern.CONSTANTS.getAddressColumn())) {
                addressColumn = column;
                break;
            }
        }
        if (addressColumn == null) {
            throw new RuntimeException("Can't find address field in database!");
        }
        defs.setReservedCount(addressColumn.getIndex());
    }

    /**
     * Getters return the current values of the static strings, so reassigning TABLE_NAME before
     * construction changes which table is queried.
     */
    public static final class SmsConstants {

        public static SmsPattern.SmsConstants INSTANCE = null;

        public final String getName() {
            return SmsPattern.DB_NAME;
        }

        public final String getTableName() {
            return SmsPattern.TABLE_NAME;
        }

        public final String getBodyColumn() {
            return SmsPattern.COLUMN_BODY;
        }

        public final String getAddressColumn() {
            return SmsPattern.COLUMN_ADDRESS;
        }

        public final String getTypeColumn() {
            return SmsPattern.COLUMN_TYPE;
        }

        public final String getDateColumn() {
            return SmsPattern.COLUMN_DATE;
        }

        private SmsConstants() {
            super();
            INSTANCE = this;
        }

        static {
            new SmsPattern.SmsConstants();
        }
    }
}
