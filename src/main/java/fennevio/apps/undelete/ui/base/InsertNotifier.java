/*
 * Runnable that insertAndNotify posts to the main thread for an insert made off it; it syncs the
 * count and reports one element at the given position to every observer.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Ref;

public final class InsertNotifier<E> implements Runnable
	{
	final int position;
	/**
	 * Held in a Ref so that the change type is read when the task runs rather than when it is
	 * built.
	 */
	final Ref.ObjectRef<ObservableList.ChangeType> changeType;
	final ObservableList<E> list;

	@Override
	public final void run()
		{
		this.list.setCount( this.list.getItems().size() );
		for ( Function4<? super ObservableList<E>, ? super ObservableList.ChangeType, ? super Integer, ? super Integer, ? extends Unit> observer : this.list.getObservers() )
			{ observer.invoke( this.list, this.changeType.element, this.position, 1 ); }
		}

	InsertNotifier( ObservableList<E> list, Ref.ObjectRef<ObservableList.ChangeType> changeType, int position )
		{
		this.list = list;
		this.changeType = changeType;
		this.position = position;
		}
	}
