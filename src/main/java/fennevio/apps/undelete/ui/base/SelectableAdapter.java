/*
 * Selection is kept by element equality in a HashSet, so items need consistent equals and
 * hashCode, and equal items count as one. toggleSelection redraws and reports to the callback;
 * clearSelection only redraws. getSelectedItems returns the live set, so changes made through it
 * skip both the redraw and the callback.
 */
package fennevio.apps.undelete.ui.base;

import android.support.v7.widget.RecyclerView;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * RecyclerView adapter that keeps a set of selected items. Every change of the selection is
 * reported to the callback with the item that changed.
 */
public abstract class SelectableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final HashSet<T> selectedItems = new HashSet<T>();
	/**
	 * Optional: null until setCallback is called, and a null callback just skips reporting.
	 */
	private Function1<? super T, ? extends Unit> callback;

	public final HashSet<T> getSelectedItems() {
		return selectedItems;
	}

	public final boolean isSelected(final T item) {
		return selectedItems.contains(item);
	}

	/**
	 * Selects an unselected item and unselects a selected one, then redraws the list.
	 */
	public final void toggleSelection(final T item) {
		// remove returns false when the item was absent, which selects it instead.
		if (!selectedItems.remove(item))
			selectedItems.add(item);
		// Redraws the whole list, since the item's position is not known here.
		notifyDataSetChanged();
		if (callback != null)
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
