/*
 * Specializes MessageRestoreFragment for one message file type described by
 * SqliteMessageSource.MessageColumns. It supplies the table query, turns each row into a
 * MessageCell, and answers per-row questions about date, text, direction, key and number. Rows
 * arrive by two parallel paths that build identical cells: a local SQLiteDatabase through
 * queryCells and parseCells, or a RemoteDatabase through openCellReader and readCells. Each cell
 * keeps only the body, folder, address and date values plus _id. The getters cast these values
 * defensively and fall back to 0, Inbox, "" or "<unknown>" when a value is missing or of another
 * type.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;

import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.sqlite.CellReader;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.storage.sqlite.schema.ColumnPattern;
import fennevio.apps.undelete.storage.sqlite.schema.SqliteMessageSource;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.log.AppLog;
import tiny.lib.phone.utils.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class WhatsAppRestoreFragment extends MessageRestoreFragment {
    private final FileType[] fileTypes;
    private final String databaseName;

    @Override
    protected FileType[] getFileTypes() {
        return this.fileTypes;
    }

    @Override
    protected Cursor queryCells(SQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // Selects every row and column of the MessageColumns table from a local SQLiteDatabase,
        // with no selection arguments.
        Cursor cursor = db.rawQuery("SELECT * FROM " + SqliteMessageSource.MessageColumns.getTableName(), null);
        // Throws IllegalStateException if rawQuery returns null, so a caller never receives a null
        // cursor.
        Intrinsics.checkExpressionValueIsNotNull(cursor, "db.rawQuery(\"SELECT * FR…ttern.TABLE_NAME}\", null)");
        return cursor;
    }

    @Override
    protected CellReader openCellReader(RemoteDatabase db)
            throws RemoteException {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // Runs the same query as queryCells, but against a RemoteDatabase, which may throw
        // RemoteException.
        CellReader cursor = db.rawQuery("SELECT * FROM " + SqliteMessageSource.MessageColumns.getTableName(), (String[]) null);
        Intrinsics.checkExpressionValueIsNotNull(cursor, "db.rawQuery(\"SELECT * FR…ttern.TABLE_NAME}\", null)");
        return cursor;
    }

    @Override
    protected List<Row> readCells(CellReader cursor)
            throws RemoteException {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");

        // Column indexes are looked up once by name before the loop, and every row reuses them.
        int bodyCol = cursor.getColumnIndex(SqliteMessageSource.MessageColumns.getBodyColumn());
        int addrCol = cursor.getColumnIndex(SqliteMessageSource.MessageColumns.getAddressColumn());
        int dateCol = cursor.getColumnIndex(SqliteMessageSource.MessageColumns.getDateColumn());
        int folderCol = cursor.getColumnIndex(SqliteMessageSource.MessageColumns.getFolderColumn());
        // _id is read by its literal name rather than through MessageColumns.
        int idCol = cursor.getColumnIndex("_id");

        List<MessageCell> existingSmses = new ArrayList<MessageCell>();

        // moveToFirst is false for an empty result, which skips the loop and returns an empty
        // list.
        if (cursor.moveToFirst()) {
            do {
                // Folder is stored boxed as Integer and date as Long. getDirection accepts only an
                // Integer and getDate any Number, so changing these types changes their results.
                long smsDate = cursor.getLong(dateCol);
                int smsFolder = cursor.getInt(folderCol);
                String smsFrom = cursor.getString(addrCol);
                String smsBody = cursor.getString(bodyCol);
                long rowId = cursor.getLong(idCol);

                // The cell keeps the body, folder, address and date values under their
                // MessageColumns names, with _id as the row id. Any other column of the row is
                // dropped.
                MessageCell sms = new MessageCell(rowId, MapsKt.mapOf(TuplesKt.to(SqliteMessageSource.MessageColumns.getBodyColumn(), smsBody),
                        TuplesKt.to(SqliteMessageSource.MessageColumns.getFolderColumn(), Integer.valueOf(smsFolder)),
                        TuplesKt.to(SqliteMessageSource.MessageColumns.getAddressColumn(), smsFrom),
                        TuplesKt.to(SqliteMessageSource.MessageColumns.getDateColumn(), Long.valueOf(smsDate))));
                existingSmses.add(sms);
            } while (cursor.moveToNext());

        }


        // Copied into a List<Row> to match the declared return type.
        List<Row> list = CollectionsKt.toList(existingSmses);
        // The debug line is built only when AppLog.enabled is set; an empty table, for example,
        // logs "Found 0 existing messages".
        if (AppLog.enabled) {
            ActivityLog.d(this, "Found " + list.size() + " existing messages", null);
        }
        return list;
    }

    /**
     * Uses the same row-to-MessageCell mapping as readCells, but over a local Cursor. Keep the two
     * in step so local and remote sources yield the same cells.
     */
    @Override
    protected List<Row> parseCells(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");

        int bodyCol = cursor.getColumnIndex(SqliteMessageSource.MessageColumns.getBodyColumn());
        int addrCol = cursor.getColumnIndex(SqliteMessageSource.MessageColumns.getAddressColumn());
        int dateCol = cursor.getColumnIndex(SqliteMessageSource.MessageColumns.getDateColumn());
        int folderCol = cursor.getColumnIndex(SqliteMessageSource.MessageColumns.getFolderColumn());
        int idCol = cursor.getColumnIndex("_id");

        List<MessageCell> existingSmses = new ArrayList<MessageCell>();

        if (cursor.moveToFirst()) {
            do {
                long smsDate = cursor.getLong(dateCol);
                int smsFolder = cursor.getInt(folderCol);
                String smsFrom = cursor.getString(addrCol);
                String smsBody = cursor.getString(bodyCol);
                long rowId = cursor.getLong(idCol);

                MessageCell sms = new MessageCell(rowId, MapsKt.mapOf(TuplesKt.to(SqliteMessageSource.MessageColumns.getBodyColumn(), smsBody),
                        TuplesKt.to(SqliteMessageSource.MessageColumns.getFolderColumn(), Integer.valueOf(smsFolder)),
                        TuplesKt.to(SqliteMessageSource.MessageColumns.getAddressColumn(), smsFrom),
                        TuplesKt.to(SqliteMessageSource.MessageColumns.getDateColumn(), Long.valueOf(smsDate))));
                existingSmses.add(sms);
            } while (cursor.moveToNext());
        }


        List<Row> list = CollectionsKt.toList(existingSmses);
        if (AppLog.enabled) {
            ActivityLog.d(this, "Found " + list.size() + " existing messages", null);
        }
        return list;
    }

    @Override
    protected ColumnPattern openFileForPath(String file) throws IOException {
        Intrinsics.checkParameterIsNotNull(file, "file");
        // Opens the message source from a file path; any IOException from opening it propagates to
        // the caller.
        return new SqliteMessageSource(file);
    }

    @Override
    protected ColumnPattern createCellProvider(RemoteDatabase db) throws RemoteException {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // Builds the same source type over a RemoteDatabase instead of a path.
        return new SqliteMessageSource(db);
    }

    @Override
    protected String getDatabaseName() {
        return this.databaseName;
    }

    @Override
    protected String lookupKey(String address) {
        Intrinsics.checkParameterIsNotNull(address, "address");
        // Normalizes the address through NumberUtils.formatPhoneNumberToRaw. The check that
        // follows throws IllegalStateException if that call returns null.
        String formatPhoneNumberToRaw = NumberUtils.formatPhoneNumberToRaw(address);
        Intrinsics.checkExpressionValueIsNotNull(formatPhoneNumberToRaw, "NumberUtils.formatPhoneNumberToRaw(address)");
        return formatPhoneNumberToRaw;
    }

    @Override
    protected String getNumber(Row cell) {
        Intrinsics.checkParameterIsNotNull(cell, "cell");
        String addressColumn = SqliteMessageSource.MessageColumns.getAddressColumn();

        Object value = cell.getValue(addressColumn);
        // A null or non-String address is treated as absent and becomes "", so the method never
        // returns null.
        if (!(value instanceof String)) {
            value = null;
        }

        String text = (String) value;
        Ref.ObjectRef<String> number = new Ref.ObjectRef<>();
        if (text == null) {
            text = "";
        }

        number.element = text;
        // Use the part before '@' as the number when it is not empty
        if (StringsKt.contains((CharSequence) number.element, (CharSequence) "@", false)) {
            String regex = "@";
            // For example, "12345@host" splits into ["12345", "host"] and yields "12345". "@host"
            // splits into ["", "host"], whose first piece is empty, so the whole "@host" is kept.
            List split = (List) new Regex(regex).split((CharSequence) number.element, 0);
            if (split.size() > 0 && ((CharSequence) CollectionsKt.first(split)).length() > 0) {
                number.element = (String) CollectionsKt.first(split);
            }
            Unit unit = Unit.INSTANCE;
        }

        return number.element;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore starts only after the base class has handled the new view. savedInstanceState,
        // which is null on first creation, is passed through unchanged.
        startRestore(savedInstanceState);
    }

    @Override
    protected long getDate(Row item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        String dateColumn = SqliteMessageSource.MessageColumns.getDateColumn();
        Object value = item.getValue(dateColumn);
        if (!(value instanceof Number)) {
            value = null;
        }

        Number number = (Number) value;
        // Any Number is accepted; a missing or non-numeric date becomes 0.
        return number != null ? number.longValue() : 0L;
    }

    @Override
    protected CharSequence getCellText(Row item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        String text;
        Object value = item.getValue(SqliteMessageSource.MessageColumns.getBodyColumn());
        if (!(value instanceof String)) {
            value = null;
        }
        text = (String) value;

        // A String body is returned as is. A null body read from the cursor falls through to the
        // alternate body column, and then to "".
        if (text != null) {
            return text;
        }
        Object value2 = item.getValue(SqliteMessageSource.MessageColumns.getAlternateBodyColumn());

        if (!(value2 instanceof String)) {
            value2 = null;
        }

        String string = (String) value2;
        return string != null ? string : "";
    }

    @Override
    protected Direction getDirection(Row item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        Object value = item.getValue(SqliteMessageSource.MessageColumns.getFolderColumn());
        if (!(value instanceof Integer))
            value = null;
        Integer smsType = (Integer) value;
        // A folder of 0, a missing value or a non-Integer value gives Inbox; any other integer,
        // such as 1 or -1, gives OutBox.
        return (smsType != null ? smsType.intValue() : 0) != 0 ? Direction.OutBox : Direction.Inbox;
    }

    @Override
    protected String getKey(Row item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        String addressColumn = SqliteMessageSource.MessageColumns.getAddressColumn();
        Object value = item.getValue(addressColumn);
        if (!(value instanceof String)) {
            value = null;
        }
        String key = (String) value;
        // Every row without a String address gets the same key, "<unknown>".
        return key != null ? key : "<unknown>";
    }

    public WhatsAppRestoreFragment() {
        // The fragment offers exactly one file type.
        this.fileTypes = new FileType[]{FileType.WHATSAPP_MESSAGES};
        // The database name comes from MessageColumns, the same class that names the table and
        // columns read above.
        this.databaseName = SqliteMessageSource.MessageColumns.getDatabaseName();
    }
}
