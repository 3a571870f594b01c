/*
 * Runnable that notifyObservers posts to the main thread when called elsewhere; it syncs the list
 * count with its items, then tells every observer that the whole list changed.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class ChangedNotifier<E> implements Runnable
	{
	final ObservableList<E> list;

	@Override
	public final void
	run()
		{
		this.list.setCount( this.list.getItems().size() );
		// Observers come from a HashSet, so the order they are called in is unspecified.
		for ( Function4<? super ObservableList<E>, ? super ObservableList.ChangeType, ? super Integer, ? super Integer, ? extends Unit> obs : this.list.getObservers() )
			{ obs.invoke( this.list, ObservableList.ChangeType.Changed, 0, 0 ); }
		}

	ChangedNotifier( ObservableList<E> list )
		{ this.list = list; }
	}
