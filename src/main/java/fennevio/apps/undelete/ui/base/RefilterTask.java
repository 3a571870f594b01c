/*
 * Main-thread first step of a refilter started off the main thread: it empties what observers see,
 * then hands the actual filtering to the stored handler as an ApplyFilterTask.
 */
package fennevio.apps.undelete.ui.base;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import java.util.ArrayList;

public final class RefilterTask<E> implements Runnable
	{
	final Handler handler;
	final ObservableList<E> list;

	@Override
	public final void
	run()
		{
		// Count 0 plus Changed makes observers show an empty list while filtering runs.
		this.list.setCount( 0 );

		for ( Function4<? super ObservableList<E>, ? super ObservableList.ChangeType, ? super Integer, ? super Integer, ? extends Unit> obs : this.list.getObservers() )
			{ obs.invoke( this.list, ObservableList.ChangeType.Changed, 0, 0 ); }

		final ArrayList<E> matches = new ArrayList<E>();

		// A fresh buffer per refilter; ApplyFilterTask reaches the list and filters through this
		// task.
		this.handler.post( new ApplyFilterTask<E>( matches, this ) );
		}

	RefilterTask( ObservableList<E> list, Handler handler )
		{
		this.list = list;
		this.handler = handler;
		}
	}
