/*
 * Builds a message-table pattern from the schema ColumnPattern reads, either over a remote
 * database or from a path. It then sets the reserved count from where the address column sits.
 * isValid adds message checks on top of the base pattern's. Table and column names are read
 * through MessageColumns from mutable statics, so changing a static changes every pattern built
 * afterwards.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

import fennevio.apps.undelete.storage.sqlite.Cell;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;

import java.io.IOException;
import java.util.Iterator;

/**
 * Pattern for WhatsApp's messages table. Columns before the address (the chat's JID) are reserved,
 * and a cell counts only with an address and a body or caption.
 */
public final class SqliteMessageSource extends ColumnPattern {

    /**
     * Public and not final, so the names can be changed before a pattern is built.
     */
    public static String DATABASE_NAME = "msgstore.db";
    public static String TABLE_NAME = "messages";
    public static String COLUMN_BODY = "data";
    public static String COLUMN_ALTERNATE_BODY = "media_caption";
    public static String COLUMN_ADDRESS = "key_remote_jid";
    public static String COLUMN_DATE = "timestamp";
    /**
     * key_from_me: 0 for a received message, otherwise sent.
     */
    public static String COLUMN_FOLDER = "key_from_me";

    /**
     * The base reads the columns with the current table name; RemoteException from the service
     * propagates.
     */
    public SqliteMessageSource(RemoteDatabase db) throws RemoteException {
        super(db, MessageColumns.getTableName());
        this.reserveToAddress();
    }

    /**
     * Here db is a path handed to ColumnPattern; its IOException propagates.
     */
    public SqliteMessageSource(String db) throws IOException {
        super(db, MessageColumns.getTableName());
        this.reserveToAddress();
    }

    /**
     * Throws RuntimeException when the table has no address column. The reserved count becomes
     * the address's cid.
     */
    private void reserveToAddress() {
        ColumnDefs defs = this.getColumns();
        ColumnDef addressColumn = null;
        // Looks the address column up by exact name in schema order; the first match wins.
        Iterator iterator = this.getColumns().getColumns().iterator();
        while (iterator.hasNext()) {
            ColumnDef column = (ColumnDef) iterator.next();
            if (Intrinsics.areEqual(column.getName(), MessageColumns.getAddressColumn())) {
                addressColumn = column;
                break;
            }
        }
        if (addressColumn == null) {
            throw new RuntimeException("Can't find address field in database!");
        }
        // For example, an address at index 2 reserves the two columns before it, so a cell that
        // lost them can still match from the address on.
        defs.setReservedCount(addressColumn.getIndex());
    }

    @Override
    public boolean isValid(Cell cell) {
        Intrinsics.checkParameterIsNotNull(cell, "cell");
        // The base checks run first and short-circuit. After them, either the body or the caption
        // must be non-null, and the address must always be.
        return super.isValid(cell) && (cell.getValue(MessageColumns.getBodyColumn()) != null || cell.getValue(MessageColumns.getAlternateBodyColumn()) != null) && cell.getValue(MessageColumns.getAddressColumn()) != null;
    }

    /**
     * Accessors over the mutable static names.
     */
    public static final class MessageColumns {

        public static String getDatabaseName() {
            return SqliteMessageSource.DATABASE_NAME;
        }

        public static String getTableName() {
            return SqliteMessageSource.TABLE_NAME;
        }

        public static String getBodyColumn() {
            return SqliteMessageSource.COLUMN_BODY;
        }

        public static String getAlternateBodyColumn() {
            return SqliteMessageSource.COLUMN_ALTERNATE_BODY;
        }

        public static String getAddressColumn() {
            return SqliteMessageSource.COLUMN_ADDRESS;
        }

        public static String getDateColumn() {
            return SqliteMessageSource.COLUMN_DATE;
        }

        public static String getFolderColumn() {
            return SqliteMessageSource.COLUMN_FOLDER;
        }

        private MessageColumns() {
        }
    }
}
