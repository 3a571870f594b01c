/*
 * Shows recovered message rows as conversations in an expandable list, lets the user check single
 * rows or whole groups, and exports the checked rows as HTML. Scan callbacks post each change to
 * the group list through asyncBlock and wait on get(), so adding and sorting run inside those
 * blocks one at a time. Selection is recorded twice and both records are updated together: each
 * CellGroup's check-state map keyed by cell position plus its selected flag, and the adapter's
 * selected-items set, whose size drives the action mode. Subclasses supply the field access
 * through the abstract data-binding methods and can override grouping and layouts.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.h6ah4i.android.widget.advrecyclerview.adapter.ItemIdComposer;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.ui.base.BaseJobActivity;
import fennevio.apps.undelete.ui.base.CellGroup;
import fennevio.apps.undelete.ui.base.HitTestViewHolder;
import fennevio.apps.undelete.ui.base.SelectableWrapperAdapter;
import fennevio.apps.undelete.ui.base.UnlockFeatures;
import fennevio.apps.undelete.util.UndeletePrefs;

import tiny.lib.kt.android.ActionModeBuilder;
import tiny.lib.kt.android.ActionModeKt;
import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.kt.android.ViewsKt;
import tiny.lib.kt.android.net.Dialogs;
import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.log.AppLog;
import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.app.ActivityKt;
import tiny.lib.views.recycler.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@LayoutBinding("R.layout.fragment_app_data_restore")
public abstract class MessageRestoreFragment extends BaseRestoreSupportFragment implements UnlockFeatures {


    //<editor-fold desc="Data Adapter">
    public enum Direction {
        /**
         * Shown with the side mark turned 180 degrees in the incoming colour, and exported through
         * writeIncoming.
         */
        Inbox,
        /**
         * Both bindCell and CellExportAction treat any value other than Inbox the way they treat
         * OutBox.
         */
        OutBox
    }


    /**
     * Expandable adapter over CellGroup headers and their Row cells. Group positions index groups
     * directly and child positions index group.getCells(), except for the capped placeholder row
     * described at getChildCount.
     */
    public final class RestoreAdapter extends SelectableWrapperAdapter {

        private final KProperty[] properties = {MessageInboxColorProperty.property, MessageOutboxColorProperty.property};

        /**
         * Resolved on the first getIncomingColor call. LazyThreadSafetyMode.NONE skips locking, so
         * the first read should come from one thread; here the reads come from bindCell.
         */
        private final Lazy<? extends Integer> incomingColor;

        private final Lazy<? extends Integer> outgoingColor;

        /**
         * This is the buffer behind dateFormatter and is reused by every bound cell. bindCell
         * empties it before each date, and the initial capacity is 50 characters.
         */
        private final StringBuilder dateBuilder;

        private final Formatter dateFormatter;

        /**
         * The adapter holds the list it was given, not a copy. Groups that addCell appends through
         * getGroups() therefore appear here, and setGroups swaps in the sorted list after a scan.
         */
        private List<CellGroup> groups;

        // A cell's child id: the next free one, given when first asked for. Row ids would not do,
        // as every freeblock record has rowId -1 and a row id may be above MAX_CHILD_ID.
        private final Map<Row, Long> cellIds = new IdentityHashMap<>();

        public final List<CellGroup> getGroups() {
            return groups;
        }

        public final void setGroups(List<CellGroup> value) {
            groups = value;
        }

        /**
         * The group list is taken as is; the rest of the constructor only prepares colours, the
         * date buffer and stable ids.
         */
        public RestoreAdapter(List<CellGroup> items) {
            groups = items;

            incomingColor = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<Integer>() {

                @Override
                public Integer invoke() {
                    return resolveColor();
                }

                public final int resolveColor() {
                    return getResources().getColor(R.color.color_message_incoming);
                }
            });

            outgoingColor = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<Integer>() {

                @Override
                public Integer invoke() {
                    return resolveColor();
                }

                public final int resolveColor() {
                    return getResources().getColor(R.color.color_message_outgoing);
                }
            });

            dateBuilder = new StringBuilder(50);
            dateFormatter = new Formatter(dateBuilder);

            // Stable ids are the cellIds entry for cells, the serial number for groups and an
            // offset for placeholders, so these must not collide.
            setHasStableIds(true);
        }

        /**
         * The cap applies only when the fragment is not grouped, the pro unlock is off and the
         * group has more than two cells. In that case size + 1 is at least 4, so min(3, size + 1)
         * is always 3: two real rows plus the placeholder. For example, 10 cells give 3 children,
         * while a group of 1 or 2 cells shows every row.
         */
        @Override
        public int getChildCount(int groupPosition) {
            CellGroup group = groups.get(groupPosition);

            if (!isGrouped() && !UndeletePrefs.instance.isProUnlocked() && (group.getCells().size() > 2))
                return Math.min(3, group.getCells().size() + 1);

            return group.getCells().size();
        }

        /**
         * Child id. The cap test here must match getChildCount and bindCell, or the placeholder row would
         * be given a real cell id.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            CellGroup group = groups.get(groupPosition);

            if (!isGrouped() && !UndeletePrefs.instance.isProUnlocked() && (group.getCells().size() > 2)) {

                // max is always 3 here for the reason given in getChildCount, so only position 2
                // takes the placeholder id.
                final int max = Math.min(3, group.getCells().size() + 1);

                if (childPosition == (max - 1)) {

                    // id range of the "more items" placeholder rows
                    long offset = ItemIdComposer.MIN_CHILD_ID;

                    // Each group gets its own placeholder id, below the cells' ids (0 and up):
                    // group 4 gets MIN_CHILD_ID + 4.
                    return offset + groupPosition;
                }
            }

            // Real cells keep their cellIds entry, so their ids stay the same across rebinds.
            Row cell = group.getCells().get(childPosition);
            // Ids are handed out in the order they are first requested, keyed by object identity.
            // The first cell asked for gets 0 and the next gets 1. Entries are never removed, so a
            // cell keeps its id after sortGroups moves it, and two equal but distinct Row objects
            // still get different ids.
            if (!cellIds.containsKey(cell)) cellIds.put(cell, (long) cellIds.size());
            return cellIds.get(cell);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        /**
         * addCell sets the serial number from the group count at creation time, so ids follow
         * creation order (0, 1, 2 and so on) and stay the same after onScanFinished reorders the
         * groups.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groups.get(groupPosition).getSerialNumber();
        }

        @Override
        public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            return createGroupViewHolder(parent, viewType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return createCellViewHolder(parent, viewType);
        }

        @Override
        public void onBindGroupViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int viewType) {
            bindGroup((GroupViewHolder) viewHolder, groupPosition, viewType);
        }

        @Override
        public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
            bindCell((CellViewHolder) holder, groupPosition, childPosition, viewType);
        }

        /**
         * Expanding or collapsing is allowed only when the touch point is outside the header's
         * checkbox. A tap on the checkbox then changes the selection without toggling the group.
         */
        @Override
        public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            return canSelectChild((GroupViewHolder) holder, groupPosition, x, y, expand);
        }

        /**
         * Groups and children each use a single view type. The placeholder row uses the cell
         * layout and hides its date, checkbox and side mark instead.
         */
        @Override
        public int getChildItemViewType(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public int getGroupItemViewType(int groupPosition) {
            return 0;
        }

        public final int getIncomingColor() {
            return incomingColor.getValue().intValue();
        }

        public final int getOutgoingColor() {
            return outgoingColor.getValue().intValue();
        }

        /**
         * Called before the {@link GroupViewHolder} in {@link RecyclerView} gets bound to a new position.
         */
        public void bindGroup(GroupViewHolder holder, int groupPosition, int viewType) {
            holder.setGroup(groups.get(groupPosition));
            holder.getCheckBox().setChecked(groups.get(groupPosition).isSelected());
            holder.getTitleView().setText(groups.get(groupPosition).getDisplayName());
            // The subtitle counts every cell of the group, including cells hidden behind the cap,
            // and the same count picks the plural form.
            holder.getSubTitleView().setText(getString(R.string.items_found_group, HandlerContext.instance.getResources().getQuantityString(R.plurals.items_found_quantity, groups.get(groupPosition).getCells().size(), groups.get(groupPosition).getCells().size())));
        }

        /**
         * Called before the {@link CellViewHolder} in {@link RecyclerView} gets bound to a new position.
         */
        public void bindCell(CellViewHolder holder, int groupPosition, int childPosition, int viewType) {
            CellGroup group = groups.get(groupPosition);

            boolean moreItems = false;

            // Same cap test as getChildCount. Only row 2 of a capped group is the placeholder.
            if (!isGrouped()) {

                if (!UndeletePrefs.instance.isProUnlocked() && (group.getCells().size() > 2)) {
                    if (childPosition == (Math.min(3, group.getCells().size() + 1) - 1))
                        moreItems = true;
                }
            }

            if (moreItems) {

                // A null cell marks this holder as the placeholder. Its click listener then opens
                // the unlock dialog, and updateGroupSelection returns at once.
                holder.setCell(null);
                holder.getDateView().setVisibility(View.GONE);
                // Reports the rows hidden by the cap as size - 2. For example, 10 cells show 2
                // rows and say 8 more.
                holder.getSubTitleView().setText(getString(R.string.items_found_more, HandlerContext.instance.getResources().getQuantityString(R.plurals.items_found_more_quantity, group.getCells().size() - 2, group.getCells().size() - 2)));
                holder.getCheckBox().setVisibility(View.GONE);
                holder.getSideMarkView().setVisibility(View.GONE);

                return;
            }

            Row item = group.getCells().get(childPosition);

            // Views hidden for a placeholder are made visible again, because a recycled holder may
            // have been a placeholder before.
            holder.getDateView().setVisibility(View.VISIBLE);
            holder.getCheckBox().setVisibility(View.VISIBLE);

            holder.setCell(item);
            holder.setGroup(group);
            // The position is the index into group.getCells(), and it is also the key that a
            // checkbox change writes into getCheckStates().
            holder.setCellPosition(childPosition);

            holder.getSideMarkView().setVisibility(View.VISIBLE);
            holder.getSubTitleView().setText(getCellText(item));

            // A position with no entry in the map is shown as unchecked.
            Boolean isChecked = group.getCheckStates().get(childPosition);

            holder.getCheckBox().setChecked(isChecked != null ? isChecked.booleanValue() : false);

            long date = getDate(item);

            // formatDateRange appends to dateFormatter's buffer, so the buffer is emptied first.
            // With equal start and end, a single date and time is written.
            dateBuilder.setLength(0);
            DateUtils.formatDateRange(HandlerContext.instance, dateFormatter, date, date, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
            holder.getDateView().setText(dateFormatter.toString());

            switch (getDirection(item)) {

                case Inbox: {

                    // The rotation is set in both branches, because a reused holder would
                    // otherwise keep the previous cell's turn.
                    ViewCompat.setRotation(holder.getSideMarkView(), 180);
                    holder.getSideMarkView().setColorFilter(getIncomingColor());

                    break;
                }

                case OutBox:
                default: {

                    ViewCompat.setRotation(holder.getSideMarkView(), 0);
                    holder.getSideMarkView().setColorFilter(getOutgoingColor());

                    break;
                }
            }
        }

        public boolean canSelectChild(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            return holder.canSelect(x, y);
        }

        public CellViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
            return new CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(getChildLayout(), parent, false));
        }

        /**
         * Creates new {@link GroupViewHolder} instance.
         */
        public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(getGroupLayout(), parent, false));
        }
    }
    //</editor-fold>


    //<editor-fold desc="Base View Holder">
    public class CheckableViewHolder extends HitTestViewHolder {

        private final CheckBox checkBox;
        private final View view;


        /**
         * Every inflated item layout must contain a CheckBox with the id selectCheck.
         */
        public CheckableViewHolder(View view) {
            super(view);

            this.view = view;
            checkBox = (CheckBox) ViewsKt.findView(this.view, R.id.selectCheck);
        }

        public final CheckBox getCheckBox() {
            return checkBox;
        }

        /**
         * Checks if checkbox has been pressed.
         *
         * @return true if checkbox is not hit and item can be selected, false otherwise.
         */
        public final boolean canSelect(int x, int y) {

            // hitTest gets the checkbox and the touch point. A hit means the tap belongs to the
            // checkbox, not to the row.
            return !hitTest(checkBox, x, y);
        }
    }
    //</editor-fold>


    //<editor-fold desc="Group Header View Holder">
    public final class GroupViewHolder extends CheckableViewHolder {

        /**
         * This property reference is passed to the notNull delegate, which names it in the
         * exception thrown when the group is read before setGroup.
         */
        private final KProperty[] delegates = {MessageItemProperty.property};

        /**
         * getGroup throws until bindGroup has called setGroup on this holder.
         */
        private final ReadWriteProperty<? super Object, CellGroup> groupDelegate = Delegates.INSTANCE.notNull();

        private final TextView titleView;
        private final TextView subTitleView;

        public GroupViewHolder(View view) {
            super(view);

            titleView = (TextView) ViewsKt.findView(view, R.id.title);
            subTitleView = (TextView) ViewsKt.findView(view, R.id.subTitle);

            getCheckBox().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Checking the header gives positions 0 to size - 1 the header's state,
                    // including cells hidden behind the cap. Each Row is also added to or removed
                    // from the adapter's selected set, so both selection records match.
                    getGroup().setSelected(getCheckBox().isChecked());

                    int offset = 0;

                    for (Row item : getGroup().getCells()) {

                        final boolean isChecked = getCheckBox().isChecked();

                        getGroup().getCheckStates().put(offset++, getCheckBox().isChecked());

                        if (isChecked)
                            getAdapter().getSelectedItems().add(item);
                        else
                            getAdapter().getSelectedItems().remove(item);
                    }

                    // The whole list is rebound because every child of this group may have
                    // changed. updateActionMode then starts the action mode, retitles it or
                    // finishes it from the new selected count.
                    getAdapter().notifyDataSetChanged();
                    updateActionMode();
                }
            });
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getSubTitleView() {
            return subTitleView;
        }


        //region Group

        public final CellGroup getGroup() {
            return groupDelegate.getValue(this, delegates[0]);
        }

        public final void setGroup(CellGroup value) {
            groupDelegate.setValue(this, delegates[0], value);
        }

        //endregion
    }
    //</editor-fold>


    //<editor-fold desc="Cell ViewHolder">
    public final class CellViewHolder extends CheckableViewHolder {

        private final TextView subTitleView;
        private final TextView dateView;
        private final ImageView sideMarkView;
        /**
         * group, cell and position are set by bindCell. cell stays null for the placeholder row.
         */
        private CellGroup group;
        private Row cell;
        private int position;

        public CellViewHolder(View view) {
            super(view);

            subTitleView = (TextView) ViewsKt.findView(view, R.id.subTitle);
            dateView = (TextView) ViewsKt.findView(view, R.id.date);
            sideMarkView = (ImageView) ViewsKt.findView(view, R.id.sideMark);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Tapping a real row toggles its checkbox and records the change. Tapping the
                    // placeholder opens the unlock dialog, whose callback rebinds the list so that
                    // getChildCount reads the pro flag again.
                    if (getCell() != null) {

                        getCheckBox().setChecked(!getCheckBox().isChecked());
                        updateGroupSelection();
                    } else {

                        showUnlockDialog(false, R.string.title_unlock_features, R.string.message_unlock_app_data_features, R.string.buy_now, R.string.no_thanks, new Function0<Unit>() {

                            @Override
                            public Unit invoke() {
                                getAdapter().notifyDataSetChanged();
                                return Unit.INSTANCE;
                            }
                        });
                    }
                }
            });

            // A direct tap on the checkbox has already toggled it, so only the selection records
            // are updated here.
            getCheckBox().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    updateGroupSelection();
                }
            });
        }


        //region Cell
        public final void setCell(Row value) {
            cell = value;
        }

        public final Row getCell() {
            return cell;
        }
        //endregion


        //region Position
        public final void setCellPosition(int value) {
            position = value;
        }

        public final int getCellPosition() {
            return position;
        }
        //endregion


        //region Group
        public final void setGroup(CellGroup value) {
            group = value;
        }

        public final CellGroup getGroup() {
            return group;
        }
        //endregion


        //region Views

        public final TextView getSubTitleView() {
            return subTitleView;
        }

        public final TextView getDateView() {
            return dateView;
        }

        public final ImageView getSideMarkView() {
            return sideMarkView;
        }

        //endregion


        //region Selection State

        private void updateGroupSelection() {

            // Placeholder rows carry no cell and never change the selection.
            if (getCell() == null)
                return;

            Row item = getCell();

            if (getGroup() != null) {

                CellGroup group = getGroup();

                boolean isChecked = getCheckBox().isChecked();

                // The position's state and the adapter's selected set are written together.
                group.getCheckStates().put(getCellPosition(), isChecked);

                getAdapter().setSelected(item, isChecked);

                // The header flag is recomputed only once every position has an entry; until then
                // the group keeps its previous flag. For example, 3 cells with {0:true, 1:true,
                // 2:false} count 2 checked, so the group becomes unselected.
                if (group.getCheckStates().size() == group.getCells().size()) {

                    int checked = 0;

                    for (Map.Entry<Integer, Boolean> state : group.getCheckStates().entrySet()) {

                        if (state.getValue())
                            checked += 1;
                    }

                    group.setSelected(checked == group.getCells().size());
                }
            }
        }
        //endregion
    }
    //</editor-fold>


    //<editor-fold desc="Unlock Features">
    @Override
    public void showUnlockDialog(boolean showGooglePlay, int title, int message, int yes, int no, Function0<? extends Unit> onPurchased) {
        UnlockFeatures.UnlockDialogs.showUnlockDialogImpl(this, showGooglePlay, title, message, yes, no, onPurchased);
    }
    //</editor-fold>


    //<editor-fold desc="Configuration">
    private boolean allSelected;

    /**
     * Toggle for the Select all action. It is reset to false when the action mode is created or
     * destroyed and flipped after each Select all.
     */
    protected final boolean isAllSelected() {
        return allSelected;
    }

    protected final void setAllSelected(boolean value) {
        allSelected = value;
    }

    /**
     * Whether all cells of a group are listed even without the pro unlock, defaults to false.
     * @return boolean
     */
    protected boolean isGrouped() {
        return false;
    }

    /**
     * Layout of the group item (header), defaults to {@link R.layout#item_message_group}.
     * @return layout id
     */
    protected int getGroupLayout() {
        return R.layout.item_message_group;
    }

    /**
     * Layout of the child item (data), defaults to {@link R.layout#item_message_child}.
     * @return layout id
     */
    protected int getChildLayout() {
        return R.layout.item_message_child;
    }
    //</editor-fold>


    //<editor-fold desc="Actions">
    private ActionMode actionMode;

    /**
     * Set by the action mode's create and destroy callbacks and by updateActionMode. confirmAbort
     * and updateActionMode treat a non-null value as an active action mode.
     */
    protected final void setActionMode(ActionMode value) {
        actionMode = value;
    }
    //</editor-fold>


    //<editor-fold desc="View">
    // Property references of the delegated properties: adapter, items view, item manager, wrapped adapter, layout manager
    private static final KProperty[] propertyRefs = {
            MessageAdapterProperty.property,
            MessageItemsViewProperty.property,
            MessageItemManagerProperty.property,
            MessageWrappedAdapterProperty.property,
            MessageLayoutManagerProperty.property
    };

    /**
     * Read through propertyRefs[1]. Each getter below uses a fixed index into that array, so the
     * array order must match the getters.
     */
    private final ReadOnlyProperty<? super MessageRestoreFragment, ? extends SuperRecyclerView> itemsViewDelegate = ActivityKt.bindView(this, null, 1);
    final protected SuperRecyclerView getItemsView() {
        return itemsViewDelegate.getValue(this, MessageRestoreFragment.this.propertyRefs[1]);
    }

    protected final RecyclerView getItemsRecyclerView() {

        return getItemsView().getRecyclerView();
    }
    //</editor-fold>


    //<editor-fold desc="Adapter">
    private final ReadWriteProperty<? super Object, RestoreAdapter> adapterDelegate = Delegates.INSTANCE.notNull();
    /**
     * Backed by Delegates.notNull, so reading it before setItems (which onViewCreated calls)
     * throws.
     */
    protected final RestoreAdapter getAdapter() {
        return adapterDelegate.getValue(this, MessageRestoreFragment.this.propertyRefs[0]);
    }

    protected final void setAdapter(RestoreAdapter value) {
        adapterDelegate.setValue(this, MessageRestoreFragment.this.propertyRefs[0], value);
    }
    //</editor-fold>


    //<editor-fold desc="ItemManager">
    private final ReadWriteProperty<? super Object, LinearLayoutManager> layoutManagerDelegate = Delegates.INSTANCE.notNull();
    /**
     * Also notNull: onViewCreated sets it before setItems, which needs it to wrap the adapter.
     */
    private final ReadWriteProperty<? super Object, RecyclerViewExpandableItemManager> itemManagerDelegate = Delegates.INSTANCE.notNull();
    protected final RecyclerViewExpandableItemManager getItemManager() {
        return itemManagerDelegate.getValue(this, MessageRestoreFragment.this.propertyRefs[2]);
    }

    protected final void setItemManager(RecyclerViewExpandableItemManager value) {
        itemManagerDelegate.setValue(this, MessageRestoreFragment.this.propertyRefs[2], value);
    }
    //</editor-fold>


    //<editor-fold desc="WrappedAdapter">
    private final ReadWriteProperty<? super Object, RecyclerView.Adapter<?>> wrappedAdapterDelegate = Delegates.INSTANCE.notNull();
    protected final RecyclerView.Adapter<?> getWrappedAdapter() {
        return wrappedAdapterDelegate.getValue(this, MessageRestoreFragment.this.propertyRefs[3]);
    }

    protected final void setWrappedAdapter(RecyclerView.Adapter<?> value) {
        wrappedAdapterDelegate.setValue(this, MessageRestoreFragment.this.propertyRefs[3], value);
    }
    //</editor-fold>


    //<editor-fold desc="LayoutManager">
    protected final LinearLayoutManager getLayoutManager() {
        return layoutManagerDelegate.getValue(this, MessageRestoreFragment.this.propertyRefs[4]);
    }

    protected final void setLayoutManager(LinearLayoutManager value) {
        layoutManagerDelegate.setValue(this, MessageRestoreFragment.this.propertyRefs[4], value);
    }
    //</editor-fold>


    //<editor-fold desc="Data Binding">
    protected abstract String getNumber(Row cell);

    /**
     * Used as the sort key for cells (oldest first) and for groups (newest last cell first), as
     * the shown date, and in the duplicate test in addCell.
     */
    protected abstract long getDate(Row cell);

    /**
     * Decides the side mark's rotation and colour, the export writer, and part of the duplicate
     * test.
     */
    protected abstract Direction getDirection(Row cell);

    /**
     * Used only as the first key of createCellComparator.
     */
    protected abstract String getKey(Row cell);

    /**
     * Maps a raw number to the key that onCellFound matches groups on. Rows whose numbers map to
     * the same key share one group.
     */
    protected abstract String lookupKey(String phone);

    /**
     * Shown as the row subtitle, written to the export, and compared both in the duplicate test
     * and as the last sort key.
     */
    protected abstract CharSequence getCellText(Row cell);
    //</editor-fold>


    //<editor-fold desc="Activity Life cycle">
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Needed for the fragment to receive options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        final Bundle instanceState = savedState;

        getItemsView().hideProgress();
        getItemsView().showRecycler();

        // The item manager must exist before setItems, which wraps the adapter with it, and before
        // attachRecyclerView below.
        setItemManager(new RecyclerViewExpandableItemManager(instanceState));

        setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        getItemsView().setLayoutManager(getLayoutManager());
        getItemsView().hideProgress();
        getItemsView().showRecycler();

        com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();

        getItemsView().getRecyclerView().setItemAnimator(animator);

        int[] attrs = {android.R.attr.listDivider};

        // Reads the theme's list divider drawable. recycle releases the TypedArray once the
        // drawable has been taken.
        TypedArray attributes = getActivity().obtainStyledAttributes(null, attrs);

        Drawable dividerDrawable = attributes.getDrawable(0);

        attributes.recycle();

        getItemsRecyclerView().setHasFixedSize(false);
        getItemsView().addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(dividerDrawable, true));
        getItemManager().attachRecyclerView(getItemsView().getRecyclerView());

        // setItems runs last and installs the wrapped adapter with an empty group list, which
        // onCellFound then fills.
        setItems(new ArrayList<CellGroup>());
    }

    @Override
    public boolean confirmAbort() {

        // An open action mode absorbs the abort request: it is finished and false is returned. A
        // later request, once the destroy callback has cleared actionMode, goes to the base class.
        if (actionMode != null) {

            if (actionMode != null)
                actionMode.finish();

            return false;
        }

        return super.confirmAbort();
    }

    @Override
    protected void onCellFound(final Row cell) {
        try {
            final String phone = getNumber(cell);
            final String canonical = lookupKey(phone);
            // Groups are matched on lookupKey's result, while the name shown comes from
            // normalizePhoneNumber of the raw number.
            final String displayName = normalizePhoneNumber(phone);
            final Ref.ObjectRef<CellGroup> group = new Ref.ObjectRef<>();

            // Finds the first group whose key equals canonical. Intrinsics.areEqual also treats
            // two nulls as equal.
            Iterator iterator = CollectionsKt.asSequence(getAdapter().getGroups()).iterator();

            Object found = null;

            while (iterator.hasNext()) {

                Object next = iterator.next();

                if (Intrinsics.areEqual(((CellGroup) next).getKey(), canonical)) {
                    found = next;
                    break;
                }
            }

            group.element = (CellGroup) found;

            final String number = phone;

            final String key = canonical;

            class AddCellAction extends Lambda implements Function0 {

                AddCellAction() {
                    super(0);
                }

                public final void execute() {

                    // group.element is null for a new key, so addCell creates the group and uses
                    // the group count, read inside the block, as its serial number.
                    addCell(cell, getAdapter().getGroups(), group.element, getAdapter().getGroups().size(), number, key, displayName);

                    getAdapter().notifyDataSetChanged();
                }

                @Override
                public Object invoke() {
                    execute();
                    return Unit.INSTANCE;
                }
            }

            // get() blocks until the block has run, so cells are added one at a time in arrival
            // order. An exception thrown inside the block comes back wrapped by the Future.
            AsyncKt.asyncBlock(MessageRestoreFragment.this, new AddCellAction()).get();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void onScanFinished() {
        try {
            // Sorting a copy leaves the adapter's list order untouched until the swap below. The
            // CellGroup objects are shared, though, so sortGroups reorders their cells in place, on
            // the UI thread with the swap, where the rows are bound and checked.
            final ArrayList<CellGroup> sorted = new ArrayList<>(getAdapter().getGroups());

            class ApplyGroupsAction extends Lambda implements Function0 {

                ApplyGroupsAction() {
                    super(0);
                }

                public final void execute() {

                    // Sorting happens before setGroups, so the list is already ordered when
                    // notifyDataSetChanged rebinds it.
                    sortGroups(sorted);
                    getAdapter().setGroups(sorted);

                    getAdapter().notifyDataSetChanged();
                }

                @Override
                public Object invoke() {
                    execute();
                    return Unit.INSTANCE;
                }
            }

            AsyncKt.asyncBlock(MessageRestoreFragment.this, new ApplyGroupsAction()).get();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected Comparator<Row> createCellComparator() {

        // Orders rows by key, then by date ascending, then by text, and compares key and text as
        // case-sensitive strings. For example, two rows with the same key and dates 5 and 9 put
        // the date-5 row first.
        return new Comparator<Row>() {

            @Override
            public int compare(Row lhs, Row rhs) {

                int result = getKey(lhs).toString().compareTo(getKey(rhs).toString());

                if (result == 0)
                    result = Intrinsics.compare(getDate(lhs), getDate(rhs));

                return result == 0 ? getCellText(lhs).toString().compareTo(getCellText(rhs).toString()) : result;
            }
        };
    }

    protected void sortGroups(List<CellGroup> groups) {

        // Check states are keyed by cell position, so the checked cells are noted before sorting
        // and their states are moved to the cells' new positions after it.
        IdentityHashMap<CellGroup, List<Row>> checked = new IdentityHashMap<>();
        for (CellGroup group : groups) {
            List<Row> cells = new ArrayList<>();
            // Entries past the end of the cell list are skipped. For example, cells [a, b, c] with
            // {0:true, 1:false, 2:true} record a and c.
            for (Map.Entry<Integer, Boolean> state : group.getCheckStates().entrySet())
                if (state.getValue() && state.getKey() < group.getCells().size()) cells.add(group.getCells().get(state.getKey()));
            checked.put(group, cells);
        }

        for (CellGroup group : groups)
            Collections.sort(group.getCells(), (Comparator) (new CellDateComparator<Row>(this)));

        for (CellGroup group : groups) {
            group.getCheckStates().clear();
            // Rows are found again by identity. For example, if sorting gives [c, a, b] and a and
            // c were recorded, positions 0 and 1 are set true. False entries are not restored, and
            // a missing entry already reads as unchecked.
            for (Row cell : checked.get(group))
                for (int i = 0; i < group.getCells().size(); i++)
                    if (group.getCells().get(i) == cell) group.getCheckStates().put(i, true);
        }

        Collections.sort(groups, new Comparator<CellGroup>() {

            @Override
            public int compare(CellGroup o1, CellGroup o2) {

                return compareGroups(o1, o2);
            }

            // Comparing rhs before lhs reverses the order, so the group whose last cell has the
            // later date comes first.
            private int compareGroups(CellGroup lhs, CellGroup rhs) {

                // Needs every group to hold at least one cell, which addCell gives each new group;
                // last() throws on an empty list. Because cells are sorted ascending, last() is
                // the newest row, so a group whose newest date is 200 comes before one whose
                // newest date is 100.
                long d1 = getDate(CollectionsKt.last(rhs.getCells()));
                long d2 = getDate(CollectionsKt.last(lhs.getCells()));

                return Intrinsics.compare(d1, d2);
            }
        });
    }

    /**
     * Returns true only when a new group was created; adding to an existing group returns false
     * whether or not the row was kept.
     */
    protected boolean addCell(final Row cell, List<CellGroup> groups, CellGroup group, int index, String number, String key, String displayName) {

        if (group != null) {

            CellGroup entry = group;

            // A row counts as a duplicate when an existing cell has the same date, text and
            // direction; number and key are not compared. Duplicates are dropped, so a row found
            // twice in the scan is listed once.
            Iterator iterator = CollectionsKt.asSequence(entry.getCells()).iterator();

            Object obj = null;

            while (true) {
                if (!iterator.hasNext()) {

                    obj = null;

                    break;
                } else {

                    obj = iterator.next();

                    Row g1 = (Row) obj;
                    long d1 = getDate(g1);
                    long d2 = getDate(cell);

                    boolean isSame = (d1 == d2) &&
                            Intrinsics.areEqual(getCellText(g1).toString(), getCellText(cell).toString()) &&
                            Intrinsics.areEqual(getDirection(g1), getDirection(cell));

                    if (isSame) {
                        break;
                    }
                }
            }

            Row isDup = (Row) obj;

            if (isDup == null) {

                entry.getCells().add(cell);
            }

            return false;
        } else {

            // New groups go to the end of the list, so their position equals their serial number
            // until onScanFinished reorders the list.
            CellGroup entry = new CellGroup(key, displayName);

            // The serial number becomes the group's stable id; see getGroupId.
            entry.setSerialNumber(index);

            groups.add(entry);
            entry.getCells().add(cell);

            return true;
        }
    }

    protected void setItems(List<CellGroup> items) {

        // A new adapter is built around items and keeps the list itself.
        setAdapter(new RestoreAdapter(items));

        // The callback receives a Row and only refreshes the action mode from the adapter's
        // selected count.
        getAdapter().setCallback(new Function1<Row, Unit>() {

            @Override
            public Unit invoke(final Row it) {

                updateActionMode();

                return Unit.INSTANCE;
            }
        });

        // The recycler view gets this wrapped adapter, not RestoreAdapter itself.
        RecyclerView.Adapter wrapped = getItemManager().createWrappedAdapter(getAdapter());

        setWrappedAdapter(wrapped);

        getItemManager().setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {

            @Override
            public final void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // Logs group expansions only when AppLog.debugEnabled is set.
                if (AppLog.debugEnabled) {
                    ActivityLog.debug(MessageRestoreFragment.this, "onExpand: " + groupPosition + ", " + fromUser, null);
                }
            }
        });

        getItemsView().setAdapter(getWrappedAdapter());
    }
    //</editor-fold>


    //<editor-fold desc="Export">
    protected void exportSelected() {

        // The export reads the live group list and its check states. The builder and formatter are
        // shared by every message date the export formats.
        List<CellGroup> groups = getAdapter().getGroups();
        StringBuilder builder = new StringBuilder(30);
        final Formatter formatter = new Formatter(builder);

        HandlerContext.instance.prepare();

        Dialogs.ObservableProgressBuilder conf = new Dialogs.ObservableProgressBuilder();

        conf.setTitle(R.string.working);
        conf.setMessage(R.string.exporting_data);
        // ExportJob is the dialog's task and receives the dialog's ProgressController when it is
        // run.
        conf.setTask(new ExportJob(this, groups, builder, formatter));

        new Dialogs.ProgressDialogProvider(conf).show();
    }

    protected void inflateActionMenu(Menu menu) {

        getActivity().getMenuInflater().inflate(R.menu.message_restore_action_mode, menu);
    }

    protected void onActionItemClicked(ActionMode mode, MenuItem item) {

        switch (item.getItemId()) {

            // Save starts the export of the checked rows. Other items are ignored here, and
            // subclasses can override this method.
            case R.id.menu_item_save_menu: {

                exportSelected();

                break;
            }

            default: {

                break;
            }
        }
    }

    protected void updateActionMode() {

        // There are three cases. A selection with no action mode starts one; a selection with an
        // action mode retitles it with the count; an empty selection finishes the mode.
        if (getAdapter().getSelectedItems().size() > 0) {

            if (actionMode == null) {

                final class ActionModeConfig extends Lambda<Unit> implements Function1<ActionModeBuilder, Unit> {

                    ActionModeConfig() {
                        super(1);
                    }

                    public final void configure(ActionModeBuilder builder) {
                        builder.onCreate(new Function2() {

                            public final boolean onCreate(ActionMode mode, Menu menu) {
                                // Creating the mode resets the Select all toggle, stores the mode
                                // and titles it with the current count.
                                setAllSelected(false);
                                setActionMode(mode);
                                mode.setTitle(getString(R.string.cab_selected, getAdapter().getSelectedItems().size()));
                                inflateActionMenu(menu);
                                return true;
                            }

                            @Override
                            public Object invoke(Object o1, Object o2) {
                                return onCreate((ActionMode) o1, (Menu) o2);
                            }
                        });
                        builder.onPrepare(new Function2() {

                            public final boolean onPrepare(ActionMode mode, Menu menu) {
                                mode.setTitle(getString(R.string.cab_selected, getAdapter().getSelectedItems().size()));
                                return true;
                            }

                            @Override
                            public Object invoke(Object o1, Object o2) {
                                return onPrepare((ActionMode) o1, (Menu) o2);
                            }
                        });
                        builder.onDestroy(new Function1<ActionMode, Unit>() {

                            public final void onDestroy(ActionMode it) {
                                // Destroying the mode clears every group's flag and check states
                                // and the adapter's selection. Finishing the mode, including when
                                // the selection falls to zero, therefore unselects everything.
                                setActionMode(null);

                                for (CellGroup group : getAdapter().getGroups()) {

                                    group.setSelected(false);
                                    group.getCheckStates().clear();
                                }

                                setAllSelected(false);
                                getAdapter().clearSelection();
                            }

                            @Override
                            public Unit invoke(ActionMode it) {
                                onDestroy(it);
                                return Unit.INSTANCE;
                            }
                        });
                        builder.onItemClicked(new Function2() {

                            public final boolean onItemClicked(ActionMode mode, MenuItem item) {

                                switch (item.getItemId()) {

                                    case R.id.menu_item_select_all: {

                                        // Select all toggles. When everything was selected it
                                        // clears all records; otherwise it checks every cell of
                                        // every group, including cells hidden behind the cap, in
                                        // both records.
                                        if (isAllSelected()) {

                                            for (CellGroup group : getAdapter().getGroups()) {

                                                group.setSelected(false);
                                                group.getCheckStates().clear();
                                            }

                                            getAdapter().clearSelection();
                                        } else {

                                            for (CellGroup group : getAdapter().getGroups()) {

                                                group.setSelected(true);

                                                int offset = 0;

                                                for (Row cell : group.getCells()) {

                                                    group.getCheckStates().put(offset++, true);
                                                    getAdapter().getSelectedItems().add(cell);
                                                }
                                            }

                                            getAdapter().notifyDataSetChanged();
                                        }

                                        // Refreshes the title, or finishes the mode when the
                                        // selection is now empty, before the toggle flag is
                                        // flipped.
                                        updateActionMode();

                                        setAllSelected(!isAllSelected());

                                        break;
                                    }

                                    default: {

                                        onActionItemClicked(mode, item);

                                        break;
                                    }
                                }

                                return true;
                            }

                            @Override
                            public Object invoke(Object o1, Object o2) {
                                return onItemClicked((ActionMode) o1, (MenuItem) o2);
                            }
                        });
                    }

                    @Override
                    public Unit invoke(ActionModeBuilder builder) {
                        configure(builder);
                        return Unit.INSTANCE;
                    }
                }

                // No action mode is started when getJobActivity returns null, and the cast
                // requires the host to be an AppCompatActivity.
                BaseJobActivity host = getJobActivity();

                if (host != null) {

                    // onCreate also stores the mode; this assignment keeps whatever
                    // startActionMode returns.
                    actionMode = ActionModeKt.startActionMode((AppCompatActivity) host, new ActionModeConfig());

                }

            } else {

                ActionMode mode = actionMode;

                if (mode != null) {
                    mode.setTitle(getString(R.string.cab_selected, getAdapter().getSelectedItems().size()));
                }
            }
        } else {

            ActionMode mode = actionMode;

            if (mode != null) {
                mode.finish();
            }
        }
    }
    //</editor-fold>

    // Rethrows checked exceptions (e.g. from Future.get()) without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
