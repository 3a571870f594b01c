/*
 * Filtering step that RefilterTask posts to its handler after blanking the list on the main
 * thread. It reaches the list through the RefilterTask, collects every backing item that all
 * filters accept into matches, copies them into the visible items, and then notifies observers.
 */
package fennevio.apps.undelete.ui.base;

import java.util.ArrayList;

// Rebuilds the visible items from the backing items that pass every filter.
final class ApplyFilterTask<E> implements Runnable
	{
	final ArrayList<E> matches;
	final RefilterTask<E> refilterTask;

	@Override
	public final void run()

		{
		for ( E element : this.refilterTask.list.getBackingItems() )
			{
			// All filters must accept; with an empty filter list every backing item is kept.
			boolean isMatch = true;
			for ( ObservableList.Filter<E> filter : this.refilterTask.list.getFilters() )
				{
				if ( !filter.accept( element ) ) {
					isMatch = false;
					break;
					}
				}

			if ( isMatch )
				{ this.matches.add( element ); }
			}

		this.refilterTask.list.getItems().clear();
		this.refilterTask.list.getItems().addAll( this.matches );
		// Count is set here because the list's size() returns this value, not items.size().
		this.refilterTask.list.setCount( this.matches.size() );

		this.matches.clear();
		// notifyObservers posts to the main thread if this handler runs on another thread.
		this.refilterTask.list.notifyObservers();
		}

	ApplyFilterTask( ArrayList<E> matches, RefilterTask<E> refilterTask )
		{
		this.matches = matches;
		this.refilterTask = refilterTask;
		}
	}
