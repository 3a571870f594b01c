/*
 * Runs on the handler that refilterAsync posts it to when refiltering starts on the main thread.
 * It fills the given matches buffer from the list's backing items, swaps that into the visible
 * items, and then notifies observers, who already saw the list emptied before this task was
 * posted.
 */
package fennevio.apps.undelete.ui.base;

import android.os.Handler;

import java.util.ArrayList;

// Rebuilds the visible items from the backing items that pass every filter.
final class ApplyFilterDirectTask<E> implements Runnable
	{
	final Handler handler;
	final ObservableList<E> list;
	final ArrayList<E> matches;

	@Override
	public final void run()
		{
		for ( E element : this.list.getBackingItems() )
			{
			// An element must pass every filter; with no filters registered every backing item
			// matches.
			boolean isMatch = true;
			for ( ObservableList.Filter<E> filter : this.list.getFilters() )
				{
				if ( !filter.accept( element ) ) {
					isMatch = false;
					break;
					}
				}

			if ( isMatch )
				{ this.matches.add( element ); }
			}

		// Visible items are replaced wholesale, keeping the backing order, which the list keeps
		// sorted.
		this.list.getItems().clear();
		this.list.getItems().addAll( this.matches );
		// size() reports this count rather than items.size(), so it is set here to match the new
		// contents.
		this.list.setCount( this.matches.size() );

		// The buffer is emptied once items holds its own copy of the elements.
		this.matches.clear();
		// Sends Changed with position 0 and count 0, on the main thread even if this handler runs
		// elsewhere.
		this.list.notifyObservers();
		}

	ApplyFilterDirectTask( ArrayList<E> matches, ObservableList<E> list, Handler handler )
		{
		super();

		this.matches = matches;
		this.list = list;
		this.handler = handler;
		}
	}
