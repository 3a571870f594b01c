/*
 * Restores Viber messages through the same inherited flow as the SMS screen. Every row of the
 * Viber messages table is selected, from a local SQLiteDatabase or from a RemoteDatabase, and each
 * row becomes a MessageCell that keeps its _id and four column values. The base class then reads
 * each row's address, text, date and direction through the getters, which read the Viber columns.
 * Message text joins the text and description columns, and the direction test uses zero versus
 * non-zero rather than the SMS screen's check for 1.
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
import kotlin.collections.CollectionsKt;
import kotlin.TuplesKt;

import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.sqlite.CellReader;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.storage.sqlite.schema.ColumnPattern;
import fennevio.apps.undelete.storage.sqlite.schema.SmsPattern;
import fennevio.apps.undelete.storage.sqlite.schema.ViberPattern;

import lombok.val;

import org.jetbrains.annotations.NotNull;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.log.AppLog;
import tiny.lib.phone.utils.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ViberRestoreFragment extends MessageRestoreFragment {
    /**
     * Passed to the base class through getFileTypes, so only the Viber messages database type is
     * searched.
     */
    private final
    @NotNull
    FileType[] fileTypes = {FileType.VIBER_MESSAGES_DB};

    /**
     * Holds the pattern's name, not its table name. getDatabaseName returns this value, while the
     * queries use getTableName.
     */
    private final
    @NotNull
    String tableName = ViberPattern.CONSTANTS.getName();

    @NotNull
    @Override
    protected FileType[] getFileTypes() {
        return fileTypes;
    }

    @NotNull
    @Override
    protected
    ColumnPattern createCellProvider(@NotNull RemoteDatabase db) throws RemoteException {
        // Builds the column pattern over a remote database; openFileForPath builds the same
        // pattern for a file path.
        return new ViberPattern(db);
    }

    @NotNull
    @Override
    protected
    ColumnPattern openFileForPath(@NotNull String file) throws IOException {
        return new ViberPattern(file);
    }


    @NotNull
    @Override
    protected
    String getDatabaseName() {
        return tableName;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds nothing to the base menu, and leaves the action bar subtitle as it is.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view exists, and passes the saved state on to the base restore
        // logic.
        startRestore(savedInstanceState);
    }

    @NotNull
    @Override
    protected List<Row> parseCells(@NotNull Cursor cursor) {
        // Column positions come from the Viber column names. A missing column gives -1, and the
        // cursor getters then throw.
        final int bodyIdx = cursor.getColumnIndex(ViberPattern.CONSTANTS.getTextColumn());
        final int addressIdx = cursor.getColumnIndex(ViberPattern.CONSTANTS.getAddressColumn());
        final int dateIdx = cursor.getColumnIndex(ViberPattern.CONSTANTS.getDateColumn());
        final int typeIdx = cursor.getColumnIndex(ViberPattern.CONSTANTS.getTypeColumn());
        final int idIdx = cursor.getColumnIndex("_id");

        final ArrayList<Row> cells = new ArrayList<>();

        // An empty result skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                cells.add(new MessageCell(cursor.getLong(idIdx), MapsKt.mapOf(
                        TuplesKt.to(SmsPattern.CONSTANTS.getBodyColumn(), cursor.getString(bodyIdx)),
                        TuplesKt.to(SmsPattern.CONSTANTS.getTypeColumn(), cursor.getInt(typeIdx)),
                        TuplesKt.to(SmsPattern.CONSTANTS.getAddressColumn(), cursor.getString(addressIdx)),
                        TuplesKt.to(SmsPattern.CONSTANTS.getDateColumn(), cursor.getLong(dateIdx)))));
            } while (cursor.moveToNext());
        }

        @NotNull final List<Row> results = CollectionsKt.toList(cells);

        if (AppLog.enabled) {
            final Exception r = null;
            ActivityLog.info(this, "Found " + results.size() + " existing messages", r);
        }

        return results;
    }

    @NotNull
    @Override
    protected List<Row> readCells(@NotNull CellReader cursor) throws RemoteException {
        final int bodyIdx = cursor.getColumnIndex(ViberPattern.CONSTANTS.getTextColumn());
        final int addressIdx = cursor.getColumnIndex(ViberPattern.CONSTANTS.getAddressColumn());
        final int dateIdx = cursor.getColumnIndex(ViberPattern.CONSTANTS.getDateColumn());
        final int typeIdx = cursor.getColumnIndex(ViberPattern.CONSTANTS.getTypeColumn());
        final int idIdx = cursor.getColumnIndex("_id");

        final ArrayList<Row> cells = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                // Values are stored under the Viber column names that getDate, getKey, getNumber
                // and getDirection read. The description column is not among the four copied
                // values.
                cells.add(new MessageCell(cursor.getLong(idIdx), MapsKt.mapOf(
                        TuplesKt.to(ViberPattern.CONSTANTS.getTextColumn(), cursor.getString(bodyIdx)),
                        TuplesKt.to(ViberPattern.CONSTANTS.getTypeColumn(), cursor.getInt(typeIdx)),
                        TuplesKt.to(ViberPattern.CONSTANTS.getAddressColumn(), cursor.getString(addressIdx)),
                        TuplesKt.to(ViberPattern.CONSTANTS.getDateColumn(), cursor.getLong(dateIdx)))));
            } while (cursor.moveToNext());
        }

        @NotNull final List<Row> results = CollectionsKt.toList(cells);

        if (AppLog.enabled) {
            final Exception r = null;
            ActivityLog.info(this, "Found " + results.size() + " existing messages", r);
        }

        return results;
    }

    @NotNull
    @Override
    protected String getNumber(@NotNull Row cell) {
        val value = cell.getValue(ViberPattern.CONSTANTS.getAddressColumn());
        // Gives an empty string for a missing or non-string address, where getKey gives
        // "<unknown>".
        return value instanceof String ? (String)value : "";
    }

    @NotNull
    @Override
    protected String lookupKey(@NotNull String s) {
        // The address is reduced to the raw form NumberUtils produces, and that string serves as
        // the lookup key.
        return NumberUtils.formatPhoneNumberToRaw(s);
    }

    @NotNull
    @Override
    protected Cursor queryCells(@NotNull SQLiteDatabase db) {
        return db.rawQuery("SELECT * FROM " + ViberPattern.CONSTANTS.getTableName(), null);
    }

    @NotNull
    @Override
    protected CellReader openCellReader(@NotNull RemoteDatabase db) throws RemoteException {
        return db.rawQuery("SELECT * FROM " + ViberPattern.CONSTANTS.getTableName(), (String[]) null);
    }

    @Override
    protected long getDate(@NotNull Row item) {
        val value = item.getValue(ViberPattern.CONSTANTS.getDateColumn());

        // Any numeric type is accepted; anything else gives 0.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        } else {
            return 0;
        }
    }

    @NotNull
    @Override
    protected CharSequence getCellText(@NotNull Row item) {
        val title = item.getValue(ViberPattern.CONSTANTS.getTextColumn());
        val body = item.getValue(ViberPattern.CONSTANTS.getDescriptionColumn());

        // Joins the two columns when both are strings. For example, text "Hi" and description
        // "photo" give "Hi\nphoto". If only one is a string, that one is returned, and if neither
        // is, the result is empty.
        if (title instanceof String && body instanceof String) {
            return title + "\n" + body;
        } else if (title instanceof String) {
            return (String)title;
        } else if (body instanceof String) {
            return (String)body;
        } else {
            return "";
        }
    }

    @NotNull
    @Override
    protected String getKey(@NotNull Row item) {
        val value = item.getValue(ViberPattern.CONSTANTS.getAddressColumn());

        if (value instanceof String) {
            // A missing or non-string address is shown as "<unknown>".
            return (String) value;
        } else {
            return "<unknown>";
        }
    }

    @Override
    protected Direction getDirection(@NotNull Row item) {
        val value = item.getValue(ViberPattern.CONSTANTS.getTypeColumn());
        // Any non-zero Integer type means outgoing. For example, 1 gives OutBox, while 0, null or
        // a non-Integer value gives Inbox.
        return (value instanceof Integer && ((Integer) value).intValue() != 0)
                ? Direction.OutBox
                : Direction.Inbox;
    }
}
