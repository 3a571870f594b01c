/*
 * Lists call-log rows recovered by a scan, lets the user select them, and sends the selection
 * either to an HTML export or back into the system call log. The overrides supply the scan's
 * hooks: queryCells and openCellReader run the SELECT, parseCells and readCells turn cursor rows
 * into MessageCell rows, createCellComparator orders rows, onCellFound appends each found row to
 * the adapter, and onScanFinished re-sorts the list by date. Taps toggle selection in
 * CallLogAdapter, whose callback runs updateActionMode, which starts, retitles or finishes the
 * contextual action bar. Its save item opens ExportSelectFragment, whose two preferences lead to
 * exportItems or saveSelectedToDevice; each runs its work as a closure under a progress dialog.
 * Static accessors let the separate action classes read row fields through the private getters.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.Preference;
import android.provider.CallLog;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.sqlite.CellReader;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.storage.sqlite.schema.CallLogTable;
import fennevio.apps.undelete.storage.sqlite.schema.ColumnPattern;
import fennevio.apps.undelete.ui.base.BaseJobActivity;
import fennevio.apps.undelete.ui.base.SelectableAdapter;
import fennevio.apps.undelete.ui.base.UnlockFeatures;
import fennevio.apps.undelete.util.UndeletePrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import tiny.lib.kt.android.ActionModeBuilder;
import tiny.lib.kt.android.ActionModeKt;
import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.kt.android.ViewsKt;
import tiny.lib.kt.android.net.Dialogs;
import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.log.AppLog;
import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.annotations.PreferenceScreen;
import tiny.lib.misc.app.ActivityKt;
import tiny.lib.misc.app.ExKtPreferenceDialogFragment;
import tiny.lib.views.recycler.superrecyclerview.SuperRecyclerView;

/**
 * Implements UnlockFeatures only by delegating showUnlockDialog. All list, selection and
 * action-mode state lives in the fields below and is touched from the view holder, the adapter
 * callback and the action-mode callbacks.
 */
@LayoutBinding("R.layout.fragment_app_data_restore")
public final class CallLogRestoreFragment extends BaseRestoreSupportFragment implements UnlockFeatures {

    /**
     * Index 0 is the property handle that getItemsView passes to itemsViewDelegate.
     */
    private static final KProperty[] propertyRefs = { CallLogItemsViewProperty.property };

    /**
     * Always false, so the gate in exportItems depends only on
     * UndeletePrefs.instance.isProUnlocked().
     */
    final private boolean exportUnlocked = false;
    /**
     * Read only through getItemsView, which passes propertyRefs[0] as the property handle.
     */
    final private ReadOnlyProperty<? super CallLogRestoreFragment, ? extends SuperRecyclerView> itemsViewDelegate = ActivityKt.bindRecyclerView(this, null, 1);

    /**
     * Select-all toggle. When false, the next select-all adds every item; when true, it clears the
     * selection. It is reset to false whenever a new action mode is created, so the first press in
     * a fresh mode always selects everything.
     */
    private boolean multiSelect;
    /**
     * Non-null while the contextual action bar is shown. updateActionMode uses this to choose
     * between starting a new mode and retitling the current one, and onDestroy clears it.
     */
    private ActionMode actionMode;

    /**
     * The single adapter instance. Its items list is what the screen shows, and its selection set
     * feeds both the HTML export and the restore to the device.
     */
    final private CallLogAdapter adapter = new CallLogAdapter();

    /**
     * Holds only the call-log database type; getFileTypes returns this same array each time.
     */
    final private FileType[] fileTypes = new FileType[] { FileType.CALL_LOGS_DB };
    /**
     * Returned by getDatabaseName.
     */
    final private String tableName = CallLogTable.columns.getName();

    /**
     * Static bridges for ExportRowWriter and RestoreCallLogsAction, which are separate classes and
     * cannot reach the private getters. Each one forwards to the matching instance method without
     * changing the value.
     */
    public static final String displayNameOf(CallLogRestoreFragment fragment, Row row) {
        return fragment.getDisplayName(row);
    }

    public static final String displayNumberOf(CallLogRestoreFragment fragment, Row row) {
        return fragment.getDisplayNumber(row);
    }

    public static final long dateOf(CallLogRestoreFragment fragment, Row row) {
        return fragment.getDate(row);
    }

    public static final int typeOf(CallLogRestoreFragment fragment, Row row) {
        return fragment.getType(row);
    }

    public static final long durationOf(CallLogRestoreFragment fragment, Row row) {
        return fragment.getDuration(row);
    }

    /**
     * Returns the raw stored number. displayNumberOf prefers the formatted form, so the restore to
     * the device uses this accessor and the HTML page uses the other.
     */
    public static final String numberOf(CallLogRestoreFragment fragment, Row row) {
        return fragment.getNumber(row);
    }

    /**
     * onPurchased must be non-null, or Intrinsics throws before the dialog is built. Every other
     * argument passes straight to UnlockFeatures.UnlockDialogs.showUnlockDialogImpl.
     */
    @Override
    public void showUnlockDialog(boolean cancelable, int title, int msg, int yes, int no, Function0<? extends Unit> onPurchased) {
        Intrinsics.checkParameterIsNotNull(onPurchased, "onPurchased");

        UnlockFeatures.UnlockDialogs.showUnlockDialogImpl(this, cancelable, title, msg, yes, no, onPurchased);
    }

    protected final void setMultiSelect(boolean v) {
        this.multiSelect = v;
    }

    protected final boolean isMultiSelect() {
        return this.multiSelect;
    }

    /**
     * Called from the action-mode callbacks. onCreate stores the new mode here and onDestroy sets
     * it back to null, so the next non-empty selection starts a fresh mode.
     */
    protected final void setActionMode(ActionMode v) {
        this.actionMode = v;
    }

    /**
     * Caches the child views of one item_call_log row so bindItem does not look them up again. It
     * is an inner class, so a click on the root can call the fragment's toggleItem with the
     * holder's current adapter position.
     */
    private final class CallLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final private TextView titleView;
        final private TextView subTitleView;

        final private TextView itemKindView;
        final private TextView dateView;

        final private ImageView sideMarkView;
        final private CheckBox selectCheckBox;

        /**
         * All six views must exist in item_call_log; each is looked up once here, and the root
         * itself becomes the click target.
         */
        public CallLogViewHolder(View root) {
            super(root);

            Intrinsics.checkParameterIsNotNull(root, "root");

            this.titleView = (TextView) ViewsKt.findView(root, R.id.title);
            this.subTitleView = (TextView) ViewsKt.findView(root, R.id.subTitle);
            this.itemKindView = (TextView) ViewsKt.findView(root, R.id.itemKind);
            this.dateView = (TextView) ViewsKt.findView(root, R.id.date);

            this.sideMarkView = (ImageView) ViewsKt.findView(root, R.id.sideMark);
            this.selectCheckBox = (CheckBox) ViewsKt.findView(root, R.id.selectCheck);

            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkParameterIsNotNull(v, "v");

            // A tap between a refresh and the next layout has no position; it toggles nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) toggleItem(getAdapterPosition());
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getSubTitleView() {
            return this.subTitleView;
        }

        public final TextView getItemKindView() {
            return this.itemKindView;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final ImageView getSideMarkView() {
            return this.sideMarkView;
        }

        public final CheckBox getSelectCheckBox() {
            return this.selectCheckBox;
        }
    }
    
    /**
     * Shows rows from items and gets its selection state (isSelected, toggleSelection,
     * getSelectedItems, clearSelection, the change callback) from SelectableAdapter. Item ids come
     * from Row.rowId() with stable ids turned on.
     */
    final class CallLogAdapter extends SelectableAdapter {
        final private KProperty[] colorRefs = {
            CallLogInboxColorProperty.property, CallLogOutboxColorProperty.property, CallLogMissedColorProperty.property
        };


        /**
         * Scratch buffer shared by every bindItem call. timeFormatter writes into timeBuilder, so
         * the builder is emptied before each format and the text is read back through
         * timeFormatter.toString().
         */
        final private StringBuilder timeBuilder = new StringBuilder(50);
        final private Formatter timeFormatter = new Formatter(this.timeBuilder);

        /**
         * The three colors are resolved from resources once, on first use.
         * LazyThreadSafetyMode.NONE adds no locking, so they must be read from a single thread, as
         * bindItem is.
         */
        final private Lazy<? extends Integer> incomingColor = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<Integer>() {

            public final int resolveColor() {
                return CallLogRestoreFragment.this.getResources().getColor(R.color.color_message_incoming);
            }

            @Override
            public Integer invoke() {
                return Integer.valueOf(resolveColor());
            }
        });
        
        final private Lazy<? extends Integer> outgoingColor = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<Integer>() {

            public final int resolveColor() {
                return CallLogRestoreFragment.this.getResources().getColor(R.color.color_message_outgoing);
            }

            @Override
            public Integer invoke() {
                return Integer.valueOf(resolveColor());
            }
        });
        final private Lazy<? extends Integer> missedColor = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<Integer>() {

            public final int resolveColor() {
                return CallLogRestoreFragment.this.getResources().getColor(R.color.color_message_missed);
            }

            @Override
            public Integer invoke() {
                return Integer.valueOf(resolveColor());
            }
        });

        /**
         * Rows in display order. onCellFound appends one at a time and onScanFinished replaces the
         * whole list with a date-sorted copy; positions used for binding, ids and toggles all
         * index into this list.
         */
        private ArrayList<Row> items;

        public CallLogViewHolder createItemView(ViewGroup parent, int viewType) {

            Intrinsics.checkParameterIsNotNull(parent, "parent");

            // attachToRoot is false because the RecyclerView attaches the row itself; the parent
            // is still passed so the layout's own parameters apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_log, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026_call_log, parent, false)");
            return new CallLogViewHolder(view);
        }

        /**
         * Fills a recycled holder from the row at position. Every visible property is set on every
         * branch, because a reused holder would otherwise keep the rotation, tint, text or
         * visibility of the row it showed before.
         */
        public void bindItem(CallLogViewHolder holder, int position) {

            Intrinsics.checkParameterIsNotNull(holder, "holder");

            Row item = this.items.get(position);

            // The checkbox only mirrors the selection; the click that changes it is handled on the
            // row root.
            holder.getSelectCheckBox().setChecked(isSelected(item));
            
            String name = CallLogRestoreFragment.this.getDisplayName(item);
            String number = CallLogRestoreFragment.this.getDisplayNumber(item);
            
            // With a display name, the name is the title and the number the subtitle. Without one,
            // the number becomes the title and the subtitle is set to GONE so no empty line is
            // left.
            if(name != null) {
                holder.getTitleView().setText(name);
                holder.getSubTitleView().setText(number);
                holder.getSubTitleView().setVisibility(View.VISIBLE);
            } else {
                holder.getTitleView().setText(number);
                holder.getSubTitleView().setVisibility(View.GONE);
            }

            // formatDateRange with equal start and end renders one instant with both date and
            // time. The builder is emptied before so no text from the previous row is left in
            // front of the result.
            long date = getDate(item);
            
            timeBuilder.setLength(0);
            
            DateUtils.formatDateRange(HandlerContext.instance, timeFormatter, date, date, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);

            holder.getDateView().setText(timeFormatter.toString());

            // Emptied again so the same builder can serve as the buffer that formatElapsedTime
            // fills with the duration below.
            timeBuilder.setLength(0);

            // 1 is an incoming call, 2 an outgoing one; anything else is shown as missed
            switch(getType(item)) {
                case CallLog.Calls.INCOMING_TYPE:
                    // Incoming and missed rows turn the side mark 180 degrees and outgoing rows
                    // set it back to 0, so a recycled view never keeps the wrong direction.
                    ViewCompat.setRotation(holder.getSideMarkView(), 180f);
                    holder.getSideMarkView().setColorFilter(getIncomingColor());

                    // Duration is in seconds; formatElapsedTime renders 125 as "02:05", which
                    // becomes the argument of the item_call_incoming string.
                    holder.getItemKindView().setText(getString(R.string.item_call_incoming, DateUtils.formatElapsedTime(timeBuilder, getDuration(item))));
                    break;

                case CallLog.Calls.OUTGOING_TYPE:
                    ViewCompat.setRotation(holder.getSideMarkView(), 0);
                    holder.getSideMarkView().setColorFilter(getOutgoingColor());

                    holder.getItemKindView().setText(getString(R.string.item_call_outgoing, DateUtils.formatElapsedTime(timeBuilder, getDuration(item))));

                    break;

                // Missed calls and every other type value land here. The kind text has no duration
                // and the tint is the missed color.
                default:
                    ViewCompat.setRotation(holder.getSideMarkView(), 180f);
                    holder.getSideMarkView().setColorFilter(getMissedColor());

                    holder.getItemKindView().setText(getString(R.string.item_call_missed));
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * With stable ids, this id has to stay the same for a row as the list is re-sorted or
         * extended, because RecyclerView matches views to rows by it.
         */
        @Override
        public long getItemId(int position) {
            return items.get(position).rowId();
        }

        /**
         * Replaces the list reference without notifying. onScanFinished calls notifyDataSetChanged
         * itself right after.
         */
        public final void setItems(ArrayList<Row> items) {
            Intrinsics.checkParameterIsNotNull(items, "<set-?>");
            this.items = items;
        }

        public final ArrayList<Row> getItems() {
            return this.items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast always holds because onCreateViewHolder only ever returns CallLogViewHolder
            // instances.
            bindItem((CallLogViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public final int getIncomingColor() {
            return this.incomingColor.getValue().intValue();
        }

        public final int getOutgoingColor() {
            return this.outgoingColor.getValue().intValue();
        }

        public final int getMissedColor() {
            return this.missedColor.getValue().intValue();
        }

        {
            // Starts empty so getItemCount and the first scan callbacks work before any rows
            // arrive.
            this.items = new ArrayList<Row>();

            // Set in the initializer, before onViewCreated attaches the adapter. RecyclerView
            // rejects a change to stable ids once observers are registered.
            setHasStableIds(true);
        }
    }
    
    @Override
    protected FileType[] getFileTypes() {
        return this.fileTypes;
    }

    @Override
    protected String getDatabaseName() {
        return this.tableName;
    }

    /**
     * Wires the list (layout manager, adapter, selection callback) and only then calls
     * startRestore, so the scan starts with the adapter already in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // The progress view is hidden right away; rows appear one by one through onCellFound
        // rather than after a spinner.
        getItemsView().hideProgress();
        getItemsView().showRecycler();

        getItemsView().setLayoutManager((RecyclerView.LayoutManager) layoutManager);

        getItemsView().setAdapter((RecyclerView.Adapter) adapter);

        // Runs after every selection change, so the action bar's count, its start and its finish
        // follow the selection set.
        adapter.setCallback(new Function1<Row, Unit>() {
            public final void onSelectionChanged(Row it) {
                Intrinsics.checkParameterIsNotNull(it, "it");

                updateActionMode();
            }

            @Override

            public Unit invoke(Row p1) {
                onSelectionChanged(p1);
                return Unit.INSTANCE;
            }
        });
        
        startRestore(savedInstanceState);

    }

    /**
     * Orders rows by number, then date, then type, then duration; two rows compare equal only when
     * all four match. Both rows must have a non-null number, because compareTo is called on the
     * left one.
     */
    @Override
    protected Comparator<Row> createCellComparator() {
        return new Comparator<Row>() {

            public int compareCells(Row lhs, Row rhs) {

                Intrinsics.checkParameterIsNotNull(lhs, "lhs");
                Intrinsics.checkParameterIsNotNull(rhs, "rhs");

                // Numbers compare as strings, so "12" sorts before "9"; a tie goes on to the date.
                int i = getNumber(lhs).compareTo(getNumber(rhs));

                if(i == 0) {
                    // Intrinsics.compare on longs returns -1, 0 or 1. Two calls from the same
                    // number at the same instant then fall through to type, where 1 (incoming)
                    // sorts before 2 (outgoing).
                    i = Intrinsics.compare(getDate(lhs), getDate(rhs));

                    if(i == 0) {
                        i = Intrinsics.compare(getType(lhs), getType(rhs));

                        if(i == 0) {
                            i = Intrinsics.compare(getDuration(lhs), getDuration(rhs));
                        }
                    }
                }

                return i;
            }

            @Override
            public int compare(Row o1, Row o2) {
                return compareCells(o1, o2);
            }
        };
    }

    /**
     * Wraps the remote database in a CallLogTable; a RemoteException from the wrapper passes to
     * the caller.
     */
    @Override
    protected ColumnPattern createCellProvider(RemoteDatabase db) throws RemoteException {
        Intrinsics.checkParameterIsNotNull(db, "db");
        return (ColumnPattern) new CallLogTable(db);
    }

    /**
     * Opens a CallLogTable straight from a file path; an IOException while opening passes to the
     * caller.
     */
    @Override
    protected ColumnPattern openFileForPath(String file) throws IOException {
        Intrinsics.checkParameterIsNotNull(file, "file");
        return (ColumnPattern) new CallLogTable(file);
    }

    /**
     * Reads a plain Cursor whose columns carry the CallLog.Calls names. Each row is stored under
     * CallLogTable's column keys, so the getters below read these rows the same way as rows from
     * readCells.
     */
    @Override
    protected List<Row> parseCells(Cursor cursor) {

        Intrinsics.checkParameterIsNotNull(cursor, "cursor");

        // getColumnIndex returns -1 for an absent column, so the cursor must carry all five of
        // these columns for the reads below to work.
        int numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
        int typeIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
        int durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
        int idIndex = cursor.getColumnIndex(CallLog.Calls._ID);

        ArrayList cells = new ArrayList();

        // moveToFirst is false on an empty cursor, so an empty result yields an empty list and the
        // loop never runs.
        if(cursor.moveToFirst()) {
            do {
                // type is boxed as Integer and duration and date as Long. No displayName or
                // numberFormatted key is added here, so these rows show the raw number only.
                cells.add(new MessageCell(cursor.getLong(idIndex), MapsKt.mapOf(new Pair[]{TuplesKt.to(CallLogTable.columns.getNumberColumn(), cursor.getString(numberIndex)), TuplesKt.to(CallLogTable.columns.getTypeColumn(), Integer.valueOf(cursor.getInt(typeIndex))), TuplesKt.to(CallLogTable.columns.getDurationColumn(), Long.valueOf(cursor.getLong(durationIndex))), TuplesKt.to(CallLogTable.columns.getDateColumn(), Long.valueOf(cursor.getLong(dateIndex)))})));
            } while(cursor.moveToNext());
        }

        // Returns a read-only copy of the collected rows.
        List li = CollectionsKt.toList((Iterable) cells);

        // The debug log is built only when AppLog.enabled is set, so the string is never made in
        // normal runs.
        if(AppLog.enabled) {
            ActivityLog.debug(CallLogRestoreFragment.this, "Found " + li.size() + " existing messages", null);
        }

        return li;
    }



    /**
     * Same loop as parseCells, but over a remote CellReader whose data columns use CallLogTable's
     * own names. The id column is still looked up as CallLog.Calls._ID.
     */
    @Override
    protected List<Row> readCells(CellReader cursor) throws RemoteException {

        Intrinsics.checkParameterIsNotNull(cursor, "cursor");

        int numberIndex = cursor.getColumnIndex(CallLogTable.columns.getNumberColumn());
        int dateIndex = cursor.getColumnIndex(CallLogTable.columns.getDateColumn());
        int typeIndex = cursor.getColumnIndex(CallLogTable.columns.getTypeColumn());
        int durationIndex = cursor.getColumnIndex(CallLogTable.columns.getDurationColumn());
        int idIndex = cursor.getColumnIndex(CallLog.Calls._ID);

        ArrayList cells = new ArrayList();

        if(cursor.moveToFirst()) {
            do {
                cells.add(new MessageCell(cursor.getLong(idIndex), MapsKt.mapOf(new Pair[]{TuplesKt.to(CallLogTable.columns.getNumberColumn(), cursor.getString(numberIndex)), TuplesKt.to(CallLogTable.columns.getTypeColumn(), Integer.valueOf(cursor.getInt(typeIndex))), TuplesKt.to(CallLogTable.columns.getDurationColumn(), Long.valueOf(cursor.getLong(durationIndex))), TuplesKt.to(CallLogTable.columns.getDateColumn(), Long.valueOf(cursor.getLong(dateIndex)))})));
            } while(cursor.moveToNext());
        }

        List li = CollectionsKt.toList((Iterable) cells);

        if(AppLog.enabled) {
            ActivityLog.debug(CallLogRestoreFragment.this, "Found " + li.size() + " existing messages", null);
        }

        return li;
    }


    /**
     * Builds a display copy of the found row with two extra keys: numberFormatted from
     * formatNumber and displayName from lookupDisplayName. It then appends the copy to the adapter
     * inside asyncBlock and waits on the Future, so the row is in the list before this method
     * returns.
     */
    @Override
    protected void onCellFound(final Row cell) {
        try {
            Intrinsics.checkParameterIsNotNull(cell, "cell");

            // The first argument is the current item count at the moment the row is built; type,
            // duration and date are boxed from the getters.
            final MessageCell item = new MessageCell(adapter.getItems().size(), MapsKt.mapOf(new Pair[]{TuplesKt.to(CallLogTable.columns.getNumberColumn(), getNumber(cell)), TuplesKt.to("numberFormatted", formatNumber(getNumber(cell))), TuplesKt.to(CallLogTable.columns.getTypeColumn(), getType(cell)), TuplesKt.to(CallLogTable.columns.getDurationColumn(), getDuration(cell)), TuplesKt.to(CallLogTable.columns.getDateColumn(), getDate(cell)), TuplesKt.to("displayName", lookupDisplayName(getNumber(cell)))}));

            // get() blocks until the block has run and rethrows its failure. notifyDataSetChanged
            // redraws the whole list for each found row.
            AsyncKt.asyncBlock(this, new Function0<Unit>() {

                public final void addItem() {

                    adapter.getItems().add(item);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public Unit invoke() {
                    addItem();
                    return Unit.INSTANCE;
                }
            }).get();
        } catch (Throwable error) {
            // Any failure, including the checked ones from get(), leaves here unchanged and
            // without a throws clause.
            throw sneakyThrow(error);
        }
    }

    /**
     * Toggles by the Row object at that position, so the selection set follows the row even after
     * the list is re-sorted.
     */
    protected final void toggleItem(int position) {
        this.adapter.toggleSelection(adapter.getItems().get(position));
    }

    protected void inflateActionMenu(Menu menu) {

        Intrinsics.checkParameterIsNotNull(menu, "menu");

        getActivity().getMenuInflater().inflate(R.menu.message_restore_action_mode, menu);
    }

    /**
     * Has three outcomes. With a selection and no mode, it starts one, or leaves actionMode null
     * when there is no host activity. With a selection and a mode, it only retitles it with the
     * count. With an empty selection and a mode, it finishes the mode, whose onDestroy then clears
     * actionMode and the selection.
     */
    protected void updateActionMode() {
        if(adapter.getSelectedItems().size() > 0) {
            if(this.actionMode == null) {

                BaseJobActivity activity = getHostActivity();

                // startActionMode's return value is stored here as well as in onCreate, so
                // actionMode is set whichever of the two comes first.
                this.actionMode = activity != null ? ActionModeKt.startActionMode((AppCompatActivity) activity, new Function1<ActionModeBuilder, Unit>() {

                    public final void configure(ActionModeBuilder builder) {

                        Intrinsics.checkParameterIsNotNull(builder, "$receiver");

                        builder.onCreate(new Function2<ActionMode, Menu, Boolean>() {
                            public final boolean apply(ActionMode actionMode, Menu menu) {

                                Intrinsics.checkParameterIsNotNull(actionMode, "actionMode");
                                Intrinsics.checkParameterIsNotNull(menu, "menu");

                                // A new mode always starts with the select-all toggle off.
                                CallLogRestoreFragment.this.setMultiSelect(false);

                                CallLogRestoreFragment.this.setActionMode(actionMode);

                                // The title shows the selection size, for example 3 for three
                                // ticked rows; onPrepare sets it the same way.
                                actionMode.setTitle((CharSequence) CallLogRestoreFragment.this.getString(R.string.cab_selected, new Object[]{Integer.valueOf(CallLogRestoreFragment.this.adapter.getSelectedItems().size())}));

                                inflateActionMenu(menu);

                                return true;
                            }

                            @Override

                            public Boolean invoke(ActionMode p0, Menu p1) {
                                return Boolean.valueOf(apply(p0, p1));
                            }
                        });

                        builder.onPrepare(new Function2<ActionMode, Menu, Boolean>() {
                            public final boolean apply(ActionMode actionMode, Menu menu) {
                                Intrinsics.checkParameterIsNotNull(actionMode, "actionMode");
                                Intrinsics.checkParameterIsNotNull(menu, "menu");

                                actionMode.setTitle((CharSequence) CallLogRestoreFragment.this.getString(R.string.cab_selected, new Object[]{Integer.valueOf(CallLogRestoreFragment.this.adapter.getSelectedItems().size())}));
                                return true;
                            }

                            @Override
                            public Boolean invoke(ActionMode p0, Menu p1) {
                                return Boolean.valueOf(apply(p0, p1));
                            }
                        });

                        // Closing the bar, whether by back, the done button or finish(), drops the
                        // whole selection.
                        builder.onDestroy(new Function1<ActionMode, Unit>() {
                            public final void apply(ActionMode it) {
                                Intrinsics.checkParameterIsNotNull(it, "it");

                                CallLogRestoreFragment.this.setActionMode((ActionMode) null);

                                CallLogRestoreFragment.this.adapter.clearSelection();
                            }

                            @Override
                            public Unit invoke(ActionMode p1) {
                                apply(p1);
                                return Unit.INSTANCE;
                            }
                        });

                        builder.onItemClick(new Function2<ActionMode, MenuItem, Boolean>() {

                            public final boolean apply(ActionMode actionMode, MenuItem menuItem) {

                                Intrinsics.checkParameterIsNotNull(actionMode, "actionMode");
                                Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");

                                // Select all flips on each press. The first press adds every item,
                                // for example all 10, and the title then shows 10. The next press
                                // clears the selection, and updateActionMode then finishes the
                                // mode because the set is empty.
                                switch(menuItem.getItemId()) {
                                    case R.id.menu_item_select_all:
                                        if(CallLogRestoreFragment.this.isMultiSelect()) {
                                            CallLogRestoreFragment.this.adapter.clearSelection();
                                        } else {
                                            // Rows are added to the set directly, not through
                                            // toggleSelection, so the per-item callback does not
                                            // run for each one; a HashSet ignores rows that were
                                            // already selected.
                                            for (Row item : CallLogRestoreFragment.this.adapter.getItems()) {
                                                CallLogRestoreFragment.this.adapter.getSelectedItems().add(item);
                                            }

                                            CallLogRestoreFragment.this.adapter.notifyDataSetChanged();
                                        }

                                        // The callback did not run for the direct adds above, so
                                        // the title, or the finish on an empty set, is refreshed
                                        // here by hand.
                                        CallLogRestoreFragment.this.updateActionMode();

                                        // Flipped after updateActionMode. A new mode created in
                                        // that call resets the flag to false, and this line then
                                        // flips it to true.
                                        CallLogRestoreFragment.this.setMultiSelect(!CallLogRestoreFragment.this.isMultiSelect());
                                        break;

                                    default:
                                        // Every other menu item goes to onActionItemSelected, and
                                        // the bar stays open since true is returned.
                                        onActionItemSelected(actionMode, menuItem);
                                }

                                return true;
                            }

                            @Override
                            public Boolean invoke(ActionMode p0, MenuItem p1) {
                                return Boolean.valueOf(apply(p0, p1));
                            }
                        });

                    }

                    @Override
                    public Unit invoke(ActionModeBuilder p1) {
                        configure(p1);
                        return Unit.INSTANCE;
                    }
                }) : null;

            } else if(this.actionMode != null) {
                this.actionMode.setTitle((CharSequence) getString(R.string.cab_selected, new Object[] { adapter.getSelectedItems().size() }));
            }

        } else if(this.actionMode != null) {
            this.actionMode.finish();
        }

    }

    /**
     * Handles only the save item; other ids fall through and do nothing. It shows
     * ExportSelectFragment, whose first callback runs exportItems and whose second runs
     * saveSelectedToDevice.
     */
    protected final void onActionItemSelected(ActionMode actionMode, MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(actionMode, "actionMode");
        Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");

        switch(menuItem.getItemId()) {

            case R.id.menu_item_save_menu:

                ExportSelectFragment dialog = new ExportSelectFragment();

                dialog.setOnSelectedAction(new Function0<Unit>() {

                    public final void export() {
                        exportItems();
                    }

                    @Override
                    public Unit invoke() {
                        export();
                        return Unit.INSTANCE;
                    }
                });

                dialog.setOnAllAction(new Function0<Unit>() {

                    public final void export() {
                        CallLogRestoreFragment.this.saveSelectedToDevice();
                    }

                    @Override
                    public Unit invoke() {
                        export();
                        return Unit.INSTANCE;
                    }
                });

                // Shown on the activity's support fragment manager under the tag the companion
                // returns.
                dialog.show(getActivity().getSupportFragmentManager(), ExportSelectFragment.companion.getTag());
        }

    }

    // Writes the selected entries back into the system call log.
    private final void saveSelectedToDevice() {

        // Reads the current selection set; the restore closure walks it on its own.
        HashSet selected = this.adapter.getSelectedItems();

        HandlerContext.instance.prepare();

        Dialogs.ObservableProgressBuilder progress = new Dialogs.ObservableProgressBuilder();

        progress.setTitle(R.string.working);

        progress.setMessage(R.string.exporting_data);

        // The closure receives the progress controller and does all of the inserts and the result
        // toasts.
        progress.setClosure(new RestoreCallLogsAction(this, selected));

        new Dialogs.ProgressDialogProvider(progress).create();

    }

    // Exports the selected entries to an HTML page.
    protected void exportItems() {
        // Runs only when pro is unlocked. Otherwise a non-cancelable unlock dialog opens with a
        // no-op purchase callback, so after buying, the user has to start the export again.
        if(!exportUnlocked && !UndeletePrefs.instance.isProUnlocked()) {

            showUnlockDialog(false, R.string.title_unlock_features, R.string.message_unlock_app_data_features, R.string.buy_now, R.string.no_thanks, (Function0) NoOpUnlockCallback.INSTANCE);

        } else {

            // Copies the selection into a list and sorts it by date, ascending, so the page reads
            // in time order whatever the set's iteration order.
            List<Row> items = sortByDate((List) new ArrayList((Collection) adapter.getSelectedItems()));

            // This builder and formatter pair is shared with ExportRowWriter, which empties and
            // refills it once for each row.
            StringBuilder builder = new StringBuilder(30);
            Formatter formatter = new Formatter(builder);

            HandlerContext.instance.prepare();

            Dialogs.ObservableProgressBuilder progress = new Dialogs.ObservableProgressBuilder();

            progress.setTitle(R.string.working);

            progress.setMessage(R.string.exporting_data);

            progress.setClosure(new ExportHtmlAction(this, items, builder, formatter));

            new Dialogs.ProgressDialogProvider(progress).create();

        }
    }

    /**
     * Sorts the given list in place and returns that same list. Collections.sort is stable, so
     * rows with equal dates keep their earlier order.
     */
    protected final List<Row> sortByDate(List<Row> list) {
        Intrinsics.checkParameterIsNotNull(list, "items");

        Collections.sort(list, new Comparator<Row>() {

            public final int compareDates(Row lhs, Row rhs) {
                return Intrinsics.compare(getDate(lhs), getDate(rhs));
            }

            @Override
            public int compare(Row o1, Row o2) {
                return compareDates(o1, o2);
            }
        });

        return list;
    }

    /**
     * Sorts a copy by date and swaps it in inside asyncBlock. The list the adapter is showing
     * stays untouched until setItems replaces it, and get() waits for the swap and rethrows its
     * failure.
     */
    @Override
    protected void onScanFinished() {
        try {
            final ArrayList sorted = new ArrayList((Collection) adapter.getItems());

            sortByDate((List) sorted);

            AsyncKt.asyncBlock(this, new Function0<Unit>() {

                public final void apply() {
                    adapter.setItems(sorted);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public Unit invoke() {
                    apply();
                    return Unit.INSTANCE;
                }
            }).get();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    protected Cursor queryCells(SQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");

        // Selects every column; parseCells then picks its columns by name, so column order does
        // not matter.
        return db.rawQuery("SELECT * FROM " + CallLogTable.columns.getTableName(), (String[]) null);
    }

    /**
     * Same SELECT on the remote database; the CellReader it returns is what readCells walks.
     */
    @Override
    protected CellReader openCellReader(RemoteDatabase db) throws RemoteException {
        Intrinsics.checkParameterIsNotNull(db, "db");

        return db.rawQuery("SELECT * FROM " + CallLogTable.columns.getTableName(), (String[]) null);
    }

    private final String getNumber(Row row) {

        return (String)CallLogTable.columns.getNumber(row);
    }

    /**
     * Null unless the displayName key holds a String, which only rows built in onCellFound can
     * have.
     */
    private final String getDisplayName(Row row) {

        Object displayName = row.getValue("displayName");

        return (String) (displayName instanceof String ? displayName : null);
    }

    private final long getDate(Row row) {

        return (long) CallLogTable.columns.getDate(row);
    }


    /**
     * Prefers numberFormatted and falls back to the raw number when that key is absent or not a
     * String, as it is on rows from parseCells or readCells.
     */
    private final String getDisplayNumber(Row row) {

        Object formatted = row.getValue("numberFormatted");

        String number = (String) (formatted instanceof String ? formatted : null);

        if(number == null) {
            number = getNumber(row);
        }
        return number;
    }

    private final int getType(Row row) {
        return (int) CallLogTable.columns.getType(row);
    }

    private final long getDuration(Row row) {
        return (long) CallLogTable.columns.getDuration(row);
    }

    /**
     * Resolves the bound SuperRecyclerView through the delegate on each call, using the fragment's
     * property handle.
     */
    protected final SuperRecyclerView getItemsView() {

        return this.itemsViewDelegate.getValue(this, propertyRefs[0]);
    }

    // Rethrows checked exceptions from Future.get() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so the original throwable leaves as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) so the
        // compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * Dialog built from call_log_restore_preferences. Each of its two preferences runs its
     * callback on click and then dismisses, and both callbacks stay no-ops until the fragment sets
     * them.
     */
    @PreferenceScreen(xml = "R.xml.call_log_restore_preferences")
    public static final class ExportSelectFragment extends ExKtPreferenceDialogFragment {

        public static final ExportSelectCompanion companion;
        public static String TAG;
        private static final KProperty[] propertyRefs;

        /**
         * Preference handles are fetched on first access through propertyRefs index 0
         * (selected) and 1 (all).
         */
        final private ReadOnlyProperty<? super ExportSelectFragment, ? extends Preference> selectedPreferenceRef = HandlerContext.bindPreference$default(HandlerContext.instance, null, false, false, 7);

        final private ReadOnlyProperty<? super ExportSelectFragment, ? extends Preference> allPreferenceRef = HandlerContext.bindPreference$default(HandlerContext.instance, null, false, false, 7);

        /**
         * Default no-ops, so a click on a preference whose callback was never set only closes the
         * dialog.
         */
        private Function0<? extends Unit> onSelectedAction = (Function0) NoOpSelectedCallback.INSTANCE;

        private Function0<? extends Unit> onAllAction = (Function0) NoOpAllCallback.INSTANCE;

        static {
            TAG = "ExportSelectFragment";
            companion = ExportSelectCompanion.instance;
            TAG = "ExportSelectFragment";
            // Order matters: getSelectedPreference reads index 0 and getAllPreference reads index
            // 1.
            propertyRefs = new KProperty[] { PrefItemRestoreToFileProperty.property, PrefItemRestoreToSystemLogProperty.property };
        }

        public final void setOnSelectedAction(Function0<? extends Unit> action) {
            Intrinsics.checkParameterIsNotNull(action, "<set-?>");
            this.onSelectedAction = action;
        }

        public final Function0<Unit> getOnSelectedAction() {
            return (Function0<Unit>)this.onSelectedAction;
        }

        public final void setOnAllAction(Function0<? extends Unit> action) {
            Intrinsics.checkParameterIsNotNull(action, "<set-?>");
            this.onAllAction = action;
        }

        public final Function0<Unit> getOnAllAction() {
            return (Function0<Unit>)this.onAllAction;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * Listeners are attached after super.onViewCreated so the preference views exist. Each one
         * runs its callback before dismiss and returns true to mark the click handled.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            getSelectedPreference().setOnPreferenceClickListener((Preference.OnPreferenceClickListener)(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    ExportSelectFragment.this.getOnSelectedAction().invoke();
                    ExportSelectFragment.this.dismiss();

                    return true;
                }
            }));
            getAllPreference().setOnPreferenceClickListener((Preference.OnPreferenceClickListener)(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    ExportSelectFragment.this.getOnAllAction().invoke();
                    ExportSelectFragment.this.dismiss();

                    return true;
                }
            }));
        }

        /**
         * Sets the title only when the base class returned a dialog; a null dialog is passed back
         * unchanged.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);

            if(dialog != null) {
                dialog.setTitle(R.string.sms_restore_select_title);

                return dialog;
            } else {
                return dialog;
            }
        }
    
        public final Preference getSelectedPreference() {
            return this.selectedPreferenceRef.getValue(this, propertyRefs[0]);
        }

        public final Preference getAllPreference() {
            return this.allPreferenceRef.getValue(this, propertyRefs[1]);
        }

        /**
         * Single instance made in the static initializer; the private constructor stores itself in
         * instance, which ExportSelectFragment's static block then copies into companion.
         */
        public static final class ExportSelectCompanion {
            public static ExportSelectCompanion instance = null;

            static {
                new ExportSelectCompanion();
            }

            private ExportSelectCompanion() {
                instance = this;
            }

            public final String getTag() {
                return ExportSelectFragment.TAG;
            }

        }
    }
}
