/*
 * List over two caller-supplied lists, a filtered visible list (items) and a full backing list,
 * both kept in comparator order. add and insertAndNotify place each element into the backing list
 * by binary search, and also into items if every filter accepts it. refilterAsync rebuilds items
 * from the backing list on a handler. Observers get the list, a change type, a position and a
 * count, always on the main thread. Most List methods act on items alone, and size() returns a
 * count field that only the notification paths, refilter and clear set.
 */
package fennevio.apps.undelete.ui.base;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.CollectionToArray;
import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.log.AppLog;
import tiny.lib.misc.MainThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ObservableList<E> implements List<E>
	{
	/**
	 * An element is visible only if every registered filter accepts it.
	 */
	public  interface Filter<E>
		{
		public boolean accept( E p );
		}

	/**
	 * Added means the element went after the last backing element, Inserted means it went before
	 * an existing one, and Changed means observers should reload everything.
	 */
	public  enum ChangeType
		{
		Added,
		Deleted,
		Inserted,
		Changed,
		;
		}

	/**
	 * A HashSet, so the same function registered twice is stored once, and call order is
	 * unspecified.
	 */
	private final HashSet<Function4<? super ObservableList<E>, ? super ChangeType, ? super Integer, ? super Integer, ? extends Unit>> observers;
	public final HashSet<Function4<? super ObservableList<E>, ? super ChangeType, ? super Integer, ? super Integer, ? extends Unit>> getObservers()
		{ return this.observers; }

	/**
	 * Value returned by size(); notifications set it to items.size(), while clear and the start of
	 * a refilter set it to 0.
	 */
	private int count = 0;
	public int getCount()
		{ return this.count; }

	public final void
	setCount( int v )
		{ this.count = v; }

	private Comparator<E> comparator;
	/**
	 * Re-sorts both lists when there are backing items, but sends no notification, so observers
	 * see the new order only on their next update.
	 */
	public  final void
	setComparator( Comparator<E> c )
		{
		if ( this.backingItems.size() > 0 )
			{
			// Resort list items
			if ( AppLog.enabled )
				{ ActivityLog.debug( this, "Resorting items with " + c.toString(), null ); }
			Collections.sort( this.items, c );
			Collections.sort( this.backingItems, c );
			}

		this.comparator = c;
		}

	/**
	 * Re-sorts both lists by the current comparator and tells the observers that everything
	 * changed.
	 */
	public final void
	sort()
		{
		Collections.sort( this.items, this.comparator );
		Collections.sort( this.backingItems, this.comparator );
		this.notifyObservers();
		}

	private final ArrayList<Filter<E>> filters;
	public final ArrayList<Filter<E>> getFilters()
		{ return this.filters; }

	/**
	 * Either way observers first get count 0 and Changed, so views empty at once, then the
	 * filtering runs on the given handler and a second Changed follows. Off the main thread the
	 * blanking step is sent there through RefilterTask.
	 */
	public final void
	refilterAsync( Handler handler )
		{
		HandlerContext.prepare();

		if ( Intrinsics.areEqual( Thread.currentThread(), MainThread.getThread() ) )
			{
			this.setCount( 0 );
			for ( Function4<? super ObservableList<E>, ? super ChangeType, ? super Integer, ? super Integer, ? extends Unit> obs : this.getObservers() )
				{ obs.invoke( this, ChangeType.Changed, 0, 0 ); }

			final ArrayList<E> matches = new ArrayList<E>();
			handler.post( new ApplyFilterDirectTask<E>( matches, this, handler ) );
			}

		else
			{
			// Run on main thread.
			Runnable r = new RefilterTask<E>( this, handler );

			MainThread.post( r );
			}
		}

	public  final void
	insertAndNotify( E e )
		{
		// 1. Insert item in backing list at the correct sorted position
		int idx = this.findInsertIndex( e, this.backingItems );
		// Wrapped in a Ref so that InsertNotifier can carry it to the main thread.
		Ref.ObjectRef<ChangeType> ct = new Ref.ObjectRef<ChangeType>();
		ct.element = ChangeType.Added;

		// An index equal to the size means after the last element, so an append is reported as
		// Added; any other slot is reported as Inserted.
		if ( idx == this.backingItems.size() )
			{ this.backingItems.add( e ); }

		else {
			this.backingItems.add( idx, e );
            ct.element = (ChangeType.Inserted);
			}

		// 2. Add element to our items list if filter matches.
		boolean isMatch = true;
		for ( Filter<E> filter : this.getFilters() )
			{
			if ( !filter.accept( e ) ) {
				isMatch = false;
				break;
				}
			}
		// A filtered-out element stays only in the backing list, and no observer is told.
		if ( !isMatch ) return;

		// The position is recomputed within items, and that is the index observers receive, while
		// the change type comes from the backing-list placement.
		idx = this.findInsertIndex( e, this.items );
		if ( idx == this.items.size() )
            { this.items.add( e ); }
		else { this.items.add( idx, e ); }

		// 3. Notify change
        HandlerContext.prepare();
        boolean runHere = Intrinsics.areEqual( Thread.currentThread(), MainThread.getThread() );

		if ( runHere )
			{
												 // Count is synced before the observers run so that
												 // any size() call they make sees the new element.
												 this.setCount( this.getItems().size() );
			for ( Function4<? super ObservableList<E>, ? super ChangeType, ? super Integer, ? super Integer, ? extends Unit> observer : this.getObservers() )
            {
			observer.invoke( this, ct.element, idx, 1 );
            }

			// UI cannot be updated from outside main thread.
			}
		else
			{
			Runnable r = new InsertNotifier<E>( this, ct, idx );

			MainThread.post( r );
			}
		}

	/**
	 * Relies on list being sorted by the comparator. A miss returns -(insertion point) - 1: e.g.
	 * -3 becomes insertIdx -2, then idx 2. A hit returns the index of a matching element, so the
	 * new one goes before it.
	 */
	private int findInsertIndex( E element, List<? extends E> list )
		{
		// Binary search insert index
		int idx = Collections.binarySearch( list, element, this.comparator );
		if ( idx < 0 )
			{
			int insertIdx = idx + 1;
			idx = -insertIdx;
			}

		return idx;
		}

	public  final void
	notifyObservers()
		{
		HandlerContext.prepare();

		if ( Intrinsics.areEqual( Thread.currentThread(), MainThread.getThread() ) )
			{
			// Count is synced before the observers run, on the same thread, so they read the
			// current size.
			this.setCount( this.getItems().size() );

			for ( Function4<? super ObservableList<E>, ? super ObservableList.ChangeType, ? super Integer, ? super Integer, ? extends Unit> obs : this.getObservers() )
				{ obs.invoke( this, ChangeType.Changed, 0, 0 ); }
			}

		else
			{ MainThread.post( new ChangedNotifier<E>( this ) ); }
		}

	public  final void
	addObserver( Function4<? super ObservableList<E>, ? super ObservableList.ChangeType, ? super Integer, ? super Integer, ? extends Unit> observer )
		{
		this.observers.add( observer );
		}

	/**
	 * The other names callers use for addObserver and clear.
	 */
	public  final void
	addListener( Function4<? super ObservableList<E>, ? super ObservableList.ChangeType, ? super Integer, ? super Integer, ? extends Unit> observer )
		{ this.addObserver( observer ); }

	public final void
	reset()
		{ this.clear(); }

	public final void
	clearObservers()
		{ this.observers.clear(); }

	private final List<E> items;
	private final List<E> backingItems;
	public  final List<E> getItems() { return this.items; }
	public  final List<E> getBackingItems() { return this.backingItems; }

	/**
	 * Both lists are stored as given and must already be sorted by the comparator for the binary
	 * searches to place elements correctly.
	 */
	public ObservableList( List<E> delegate, List<E> backing, Comparator<E> comparator )
		{
		this.observers = new HashSet<>();
		this.filters = new ArrayList<Filter<E>>();

		this.items = delegate;
		this.backingItems = backing;
		
		this.comparator = comparator;
		}

	/**
	 * Writes straight into items at the given position, skipping the backing list, the filters and
	 * sort order.
	 */
	@Override
	public void
	add( int location, E object )
		{ this.items.add( location, object ); }

	/**
	 * Same placement as insertAndNotify, without any notification, so the count and size() stay as
	 * they were until observers are next notified. Always returns true.
	 */
	@Override
	public boolean
	add( E object )
		{
		int idx = this.findInsertIndex( object, this.backingItems );
		if ( idx == this.backingItems.size() )
			{ this.backingItems.add( object ); }
		else { this.backingItems.add( idx, object ); }

		boolean isMatch = true;
		for ( Filter<E> filter : this.filters )
			{
			if ( !filter.accept( object ) ) {
				isMatch = false;
				break;
				}
			}

		if ( isMatch )
			{
			idx = this.findInsertIndex( object, this.items );
			if ( idx == this.items.size() )
				{ this.items.add( object ); }
			else { this.items.add( idx, object ); }
			}

		return true;
		}

	@Override
	public boolean
	addAll( int location, Collection<? extends E> collection )
		{
		// Like add(int, E), touches items only.
		return this.items.addAll( location, collection );
		}

	@Override
	public boolean
	addAll( Collection<? extends E> collection )
		{
		// Each element is placed separately by binary search, so the collection need not be
		// sorted.
		for ( E object : collection )
			{ this.add( object ); }
		return true;
		}

	@Override
	public void
	clear()
		{
		// Empties both lists and zeroes the count without telling observers.
		this.count = 0;
		this.items.clear();
		this.backingItems.clear();
		}

	@Override
	public boolean
	contains( Object object )
		{
		// Null is answered as absent without consulting items.
		if ( object == null )
			{ return false; }
		return this.items.contains( object );
		}

	@Override
	public boolean
	containsAll( Collection<? extends Object> collection )
		{
		return this.items.containsAll( collection );
		}

	@Override
	public E
	get( int location )
		{
		E get = this.items.get( location );
		return get;
		}

	@Override
	public int
	indexOf( Object object )
		{
		if ( object == null )
			{ return -1; }
		return this.items.indexOf( object );
		}

	@Override
	public boolean
	isEmpty() { return items.isEmpty(); }

	@Override
	public Iterator<E>
	iterator() { return items.iterator(); }

	@Override
	public int
	lastIndexOf( Object object )
		{
		if ( object == null )
			{ return -1; }

		return this.items.lastIndexOf( object );
		}

	@Override
	public ListIterator<E>
	listIterator() { return this.items.listIterator(); }

	@Override
	public ListIterator<E>
	listIterator( int location )
		{ return this.items.listIterator( location ); }

	@Override
	public boolean
	remove( Object object )
		{
		if ( object == null )
			{ return false; }
		// Removes from items only; the backing list keeps the element, so the next refilter shows
		// it again if the filters accept it.
		return this.items.remove( object );
		}

	@Override
	public boolean
	removeAll( Collection<? extends Object> collection )
		{
		// Like the other bulk methods, acts on items only.
		return this.items.removeAll( collection );
		}

	public  E
	removeAt( int location )
		{
		E removeAt = this.items.remove( location );
		return removeAt;
		}

	@Override
	public final E
	remove( int location )
		{
		return this.removeAt( location );
		}

	@Override
	public boolean
	retainAll( Collection<? extends Object> collection )
		{
		return this.items.retainAll( collection );
		}

	@Override
	public E
	set( int location, E object )
		{
		// Replaces in items only, without re-sorting or touching the backing list.
		E set = this.items.set( location, object );
		return set;
		}

	@Override
	public List<E>
	subList( int start, int end )
		{ return this.items.subList( start, end ); }

	@Override
	public  Object[]
	toArray() { return CollectionToArray.toArray( this ); }

	@Override
	public Object[]
	toArray( Object[] array ) { return CollectionToArray.toArray( this, array ); }

	@Override
	public final int
	size() { return this.getCount(); }
	}
