/*
 * Restores SMS messages by reading every row of the SMS table into MessageCell rows and answering
 * the inherited restore screen's questions about each row's address, body, date and direction. The
 * table can be read from a local SQLiteDatabase through queryCells and parseCells, or from a
 * RemoteDatabase through openCellReader and readCells. Both paths build the same four-value map,
 * keyed by the SmsPattern column names, so the getters at the end work on rows from either path.
 * From the save action the user can write the checked messages into the phone's SMS content
 * provider: exportMessages runs ExportJob in a progress dialog, and ExportJob calls insertMessage
 * once for each checked cell.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.sqlite.CellReader;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.storage.sqlite.schema.ColumnPattern;
import fennevio.apps.undelete.storage.sqlite.schema.SmsPattern;
import fennevio.apps.undelete.storage.svc.ServiceLocator;
import fennevio.apps.undelete.ui.base.BaseJobActivity;
import fennevio.apps.undelete.ui.base.CellGroup;
import fennevio.apps.undelete.ui.fragments.SmsExportSelectFragment;

import lombok.val;

import org.jetbrains.annotations.NotNull;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.kt.android.net.App;
import tiny.lib.kt.android.net.Dialogs;
import tiny.lib.log.AppLog;
import tiny.lib.phone.provider.PhoneProvider;
import tiny.lib.phone.utils.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SmsRestoreFragment extends MessageRestoreFragment {
    /**
     * Passed to the base class through getFileTypes, so this screen looks only at the messages
     * database type.
     */
    private final
    @NotNull
    FileType[] fileTypes = {FileType.MESSAGES_DB};

    /**
     * Holds the pattern's name, not its table name. getDatabaseName returns this value, while both
     * queries use getTableName.
     */
    private final
    @NotNull
    String tableName = SmsPattern.CONSTANTS.getName();

    @NotNull
    @Override
    protected FileType[] getFileTypes() {
        return fileTypes;
    }

    @NotNull
    @Override
    protected String getDatabaseName() {
        return tableName;
    }

    /**
     * Builds the column pattern for a database file at a path. createCellProvider below builds the
     * same pattern over a remote database.
     */
    @Override
    protected
    @NotNull
    ColumnPattern openFileForPath(@NotNull String file) throws IOException {
        return new SmsPattern(file);
    }

    @Override
    protected
    @NotNull
    ColumnPattern createCellProvider(@NotNull RemoteDatabase db) throws RemoteException {
        return new SmsPattern(db);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        final BaseJobActivity activity;
        final ActionBar actionBar;

        // The subtitle is set only when both the activity and its support action bar exist.
        // Otherwise the menu is still built and the subtitle is left unchanged.
        if ((activity = getBaseActivity()) != null && (actionBar = activity.getSupportActionBar()) != null) {
            actionBar.setSubtitle(getAppName(null));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view exists first, and passes the saved state on to the base
        // restore logic.
        startRestore(savedInstanceState);
    }

    @NotNull
    @Override
    protected Cursor queryCells(@NotNull SQLiteDatabase db) {
        // Selects every column of every row; parseCells then picks out the columns it needs by
        // name.
        val query = "SELECT * FROM " + SmsPattern.CONSTANTS.getTableName();
        return db.rawQuery(query, null);
    }

    @NotNull
    @Override
    protected CellReader openCellReader(@NotNull RemoteDatabase db) throws RemoteException {
        val query = "SELECT * FROM " + SmsPattern.CONSTANTS.getTableName();
        return db.rawQuery(query, (String[]) null);
    }

    @NotNull
    @Override
    protected String getNumber(@NotNull Row cell) {
        // Gives an empty string for a missing or non-string address. getKey gives "<unknown>" for
        // the same case.
        val value = cell.getValue(SmsPattern.CONSTANTS.getAddressColumn());

        if (value instanceof String) {
            return (String) value;
        } else {
            return "";
        }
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
    protected List<Row> parseCells(@NotNull Cursor cursor) {
        // getColumnIndex returns -1 for a column the result lacks, and the cursor getters then
        // throw. The table must therefore have all five columns.
        final int bodyIndex = cursor.getColumnIndex("body");
        final int addressIndex = cursor.getColumnIndex("address");
        final int dateIndex = cursor.getColumnIndex("date");
        final int typeIndex = cursor.getColumnIndex("type");
        final int idIndex = cursor.getColumnIndex("_id");

        final ArrayList<Row> cells = new ArrayList<>();

        // moveToFirst is false on an empty result, which yields an empty list rather than a read
        // of a row that does not exist.
        if (cursor.moveToFirst()) {
            do {
                // _id becomes the cell id. The four values are stored under the SmsPattern column
                // names, which are the keys the getters below read back.
                cells.add(new MessageCell(cursor.getLong(idIndex), MapsKt.mapOf(
                        TuplesKt.to(SmsPattern.CONSTANTS.getBodyColumn(), cursor.getString(bodyIndex)),
                        TuplesKt.to(SmsPattern.CONSTANTS.getTypeColumn(), cursor.getInt(typeIndex)),
                        TuplesKt.to(SmsPattern.CONSTANTS.getAddressColumn(), cursor.getString(addressIndex)),
                        TuplesKt.to(SmsPattern.CONSTANTS.getDateColumn(), cursor.getLong(dateIndex)))));
            } while (cursor.moveToNext());
        }

        // toList copies the rows into a new list, which is what gets returned.
        @NotNull final List<Row> results = CollectionsKt.toList(cells);

        if (AppLog.enabled) {
            ActivityLog.info(this, "Found " + results.size() + " existing messages", null);
        }

        return results;
    }

    @Override
    protected
    @NotNull
    List<Row> readCells(@NotNull CellReader cursor) throws RemoteException {
        // Unlike parseCells, the column positions are looked up through the SmsPattern constants
        // rather than literal names, but the resulting map has the same shape.
        final int bodyIndex = cursor.getColumnIndex(SmsPattern.CONSTANTS.getBodyColumn());
        final int addressIndex = cursor.getColumnIndex(SmsPattern.CONSTANTS.getAddressColumn());
        final int dateIndex = cursor.getColumnIndex(SmsPattern.CONSTANTS.getDateColumn());
        final int typeIndex = cursor.getColumnIndex(SmsPattern.CONSTANTS.getTypeColumn());
        final int idIndex = cursor.getColumnIndex("_id");

        final ArrayList<Row> cells = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                cells.add(new MessageCell(cursor.getLong(idIndex), MapsKt.mapOf(
                        TuplesKt.to(SmsPattern.CONSTANTS.getBodyColumn(), cursor.getString(bodyIndex)),
                        TuplesKt.to(SmsPattern.CONSTANTS.getTypeColumn(), cursor.getInt(typeIndex)),
                        TuplesKt.to(SmsPattern.CONSTANTS.getAddressColumn(), cursor.getString(addressIndex)),
                        TuplesKt.to(SmsPattern.CONSTANTS.getDateColumn(), cursor.getLong(dateIndex)))));
            } while (cursor.moveToNext());
        }

        @NotNull final List<Row> results = new ArrayList<>();
        // The caller selects the rows it is given, so they are not selected here as well.
        for (final Object row : CollectionsKt.toList(cells)) {
            {
                results.add((Row) row);
            }
        }

        if (AppLog.enabled) {
            ActivityLog.info(this, "Found " + results.size() + " messages", null);
        }

        return results;
    }

    /**
     * Task given to the progress dialog builder. Extending Lambda with arity 1 and implementing
     * Function1 lets the builder invoke it with its progress controller.
     */
    private
    final static class ExportJob
            extends Lambda<Unit> implements Function1<Dialogs.ObservableProgressBuilder.ProgressController, Unit> {
        private final
        @NotNull
        SmsRestoreFragment fragment;
        /**
         * The adapter's groups as they were when the export started; each group that passes the
         * filter is cast to CellGroup.
         */
        private final
        @NotNull
        List<?> items;

        @Override
        public Unit invoke(Dialogs.ObservableProgressBuilder.ProgressController progressController) {
            runExport(progressController);
            return Unit.INSTANCE;
        }

        public final void runExport(Dialogs.ObservableProgressBuilder.ProgressController progress) {
            try {
                // Sets op mode 15 for this app's uid and package before any insert. If this call
                // throws, nothing is inserted and the catch block runs.
                ServiceLocator.getService().setOpMode(15, android.os.Process.myUid(), App.instance.getPackageName(), 0);
                // Only groups accepted by HasCheckedEntriesFilter are visited.
                final Iterator<?> groupIterator = SequencesKt.filter(CollectionsKt.asSequence(items),
                        HasCheckedEntriesFilter.INSTANCE).iterator();
                while (groupIterator.hasNext()) {
                    final @NotNull CellGroup group = (CellGroup) groupIterator.next();

                    // Collect the indices of the checked cells of this group
                    final Map<?, ?> checkStates = group.getCheckStates();
                    // Keeps only entries whose value is true. A null value would fail on unboxing
                    // and end the export through the catch block.
                    final Map<Object, Object> checked = new LinkedHashMap<>();
                    for (final Iterator<?> entries = checkStates.entrySet().iterator(); entries.hasNext(); ) {
                        final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entries.next();
                        if ((Boolean) entry.getValue()) {
                            checked.put(entry.getKey(), entry.getValue());
                        }
                    }

                    final List<Integer> indices = new ArrayList<>(checked.size());
                    for (final Iterator<?> entries = checked.entrySet().iterator(); entries.hasNext(); ) {
                        // The keys must be Numbers, because they serve as positions in the group's
                        // cell list.
                        indices.add(((Number) ((Map.Entry<?, ?>) entries.next()).getKey()).intValue());
                    }

                    // The indices are sorted so messages go in by cell position. For example,
                    // checked keys 5, 1 and 3 insert cells 1, 3 and 5 in that order.
                    for (final Object index : (Iterable<?>) CollectionsKt.sorted(indices)) {
                        final Row item = (Row) group.getCells().get(((Number) index).intValue());
                        fragment.insertMessage(item);
                    }
                }

                // Reached only when every insert has succeeded.
                AsyncKt.asyncBlock(fragment, ExportSuccessToast.INSTANCE);
            } catch (final Exception er) {
                val text = AsyncKt.asyncBlock(fragment, ExportFailedDismissToastAction.INSTANCE);

                // The error is logged with the text returned by the failure action when that text
                // is a CharSequence, and with "Error" otherwise.
                if (text instanceof CharSequence) {
                    ActivityLog.error(progress, (CharSequence) text, (Throwable) er);
                } else {
                    ActivityLog.error(progress, "Error", (Throwable)er);
                }
            }
        }

        ExportJob(@NotNull SmsRestoreFragment fragment, @NotNull List<?> items) {
            // Arity 1 matches the single progress-controller parameter of invoke.
            super(1);
            this.fragment = fragment;
            this.items = items;
        }
    }

    private void insertMessage(@NotNull Row item) {
        // Builds the values for one message from the getters, so a missing address, date or body
        // is stored as "<unknown>", 0 or "<no data>".
        val resolver = App.instance.getContentResolver();

        final ContentValues itemValues = new ContentValues(5);
        itemValues.put("address", getKey(item));
        itemValues.put("date", getDate(item));
        itemValues.put("body", getCellText(item).toString());

        final Object type = item.getValue(SmsPattern.CONSTANTS.getTypeColumn());
        // A type that is not an Integer is stored as 1. getDirection reads 1 as inbox, so such
        // rows go in as received messages.
        itemValues.put("type", (type instanceof Integer) ? (Integer)type : 1);
        // Every restored message is marked as read.
        itemValues.put("read", 1);

        resolver.insert(PhoneProvider.Sms.Messages.CONTENT_URI, itemValues);
    }

    private void exportMessages() {
        // The groups are read once, here, so the export works on the adapter's groups as they are
        // at this moment.
        final List<?> groups = getAdapter().getGroups();

        // prepareUi runs before the dialog is built; the builder's task is an ExportJob over the
        // captured groups.
        App.instance.prepareUi();
        final Dialogs.ObservableProgressBuilder builder = new Dialogs.ObservableProgressBuilder();
        builder.setTitle(R.string.working);
        builder.setMessage(R.string.exporting_data);
        builder.setTask(new ExportJob(this, groups));
        new Dialogs.ProgressDialogProvider(builder).create();
    }

    @Override
    protected void onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The save item opens a chooser. Its file option calls the inherited exportSelected,
            // and its other option inserts the messages through exportMessages.
            case R.id.menu_item_save_menu: {
                final SmsExportSelectFragment dlg = new SmsExportSelectFragment();
                dlg.setOnRestoreToFile(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        exportSelected();
                        return Unit.INSTANCE;
                    }
                });
                dlg.setOnRestoreToSystemLog(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        SmsRestoreFragment.this.exportMessages();
                        return Unit.INSTANCE;
                    }
                });

                dlg.show(getActivity().getSupportFragmentManager(), SmsExportSelectFragment.companion.getTag());
                break;
            }
            default:
                // Every other action item is left to the base class.
                super.onActionItemClicked(mode, menuItem);
        }
    }

    @NotNull
    @Override
    protected CharSequence getCellText(@NotNull Row item) {
        // A missing or non-string body is shown and inserted as "<no data>".
        val value = item.getValue(SmsPattern.CONSTANTS.getBodyColumn());

        if (value instanceof String) {
            return (String) value;
        } else {
            return "<no data>";
        }
    }

    @Override
    protected long getDate(@NotNull Row item) {
        // Any numeric type is accepted. For example, a Long 1500 and an Integer 1500 both give
        // 1500, and anything else gives 0.
        val value = item.getValue(SmsPattern.CONSTANTS.getDateColumn());

        if (value instanceof Number) {
            return ((Number) value).longValue();
        } else {
            return 0;
        }
    }

    @NotNull
    @Override
    protected String getKey(@NotNull Row item) {
        // Used both for display and as the inserted address, so a missing address shows and is
        // stored as "<unknown>".
        val value = item.getValue(SmsPattern.CONSTANTS.getAddressColumn());

        if (value instanceof String) {
            return (String) value;
        } else {
            return "<unknown>";
        }
    }

    @Override
    protected Direction getDirection(@NotNull Row item) {
        val value = item.getValue(SmsPattern.CONSTANTS.getTypeColumn());
        // Only a value equal to the Integer 1 means inbox. For example, 2, null or a Long 1 all
        // give OutBox.
        return Intrinsics.areEqual(value, 1) ? Direction.Inbox : Direction.OutBox;
    }
}
