/*
 * Uses the same set-based selection as SelectableAdapter. setSelected applies a given state
 * instead of toggling, and it reports only when the set actually changed. It does not redraw, so
 * callers refresh rows themselves. clearSelection redraws everything without reporting.
 */
package fennevio.apps.undelete.ui.base;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Expandable adapter (groups with child rows, wrapped by RecyclerViewExpandableItemManager) that
 * keeps a set of selected child items. Every change of the selection is reported to the callback
 * with the item that changed.
 */
public abstract class SelectableWrapperAdapter<T> extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
	private final HashSet<T> selectedItems = new HashSet<T>();
	private Function1<? super T, ? extends Unit> callback;

	public final HashSet<T> getSelectedItems() {
		return selectedItems;
	}

	public final boolean isSelected(final T item) {
		return selectedItems.contains(item);
	}

	public final void setSelected(final T item, final boolean selected) {
		// add and remove return whether the set changed. For example, selecting an item that is
		// already selected returns false, so the callback stays silent.
		final boolean changed = selected ? selectedItems.add(item) : selectedItems.remove(item);
		if (changed && callback != null)
			callback.invoke(item);
	}

	/**
	 * Unselects everything. The callback is not told, since no single item changed.
	 */
	public final void clearSelection() {
		selectedItems.clear();
		notifyDataSetChanged();
	}

	public final void setCallback(final Function1<? super T, ? extends Unit> callback) {
		this.callback = callback;
	}
}
