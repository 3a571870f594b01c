/*
 * Checks ObservableList, which keeps every inserted item in a sorted backing list and exposes as
 * items only those that pass all of its filters. An observer records each notification as type,
 * position, count and the list size at the moment of the call. The tests cover ordered insertion
 * under a filter, asynchronous refiltering, resorting with a new comparator, and that the
 * comparator also orders hidden items.
 */
package fennevio.apps.undelete.ui.base;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObservableListTest {
	private final List<String> events = new ArrayList<>();

	private ObservableList<Integer> newList() {
		// Built from two empty lists and a null third argument; the insert tests show that
		// integers then come out in ascending order.
		ObservableList<Integer> list = new ObservableList<Integer>(new ArrayList<Integer>(), new ArrayList<Integer>(), null);
		list.addObserver((l, type, pos, count) -> {
			// Reading size inside the callback shows that the list has already changed when
			// observers are told.
			events.add(type + "@" + pos + "x" + count + " size " + l.size());
			return Unit.INSTANCE;
		});
		return list;
	}

	@Test
	public void insertKeepsOrderFiltersAndNotifies() {
		ObservableList<Integer> list = newList();
		// keeps odd numbers only
		list.getFilters().add(e -> e % 2 != 0);

		// Trace: 5 is added at 0 (size 1), 4 fails the filter, 1 sorts ahead of 5 at 0 (size 2),
		// and 9 lands at 2 (size 3).
		list.insertAndNotify(5);
		list.insertAndNotify(4);
		list.insertAndNotify(1);
		list.insertAndNotify(9);

		assertEquals(Arrays.asList(1, 5, 9), list.getItems());
		assertEquals(Arrays.asList(1, 4, 5, 9), list.getBackingItems());
		// 4 is filtered out and reported to nobody; 1 goes before 5 (inserted), 9 at the end (added)
		assertEquals(Arrays.asList("Added@0x1 size 1", "Inserted@0x1 size 2", "Added@2x1 size 3"), events);
	}

	@Test
	public void refilterRebuildsFromAllItems() {
		ObservableList<Integer> list = newList();
		for (int i : new int[]{3, 8, 2, 7})
			list.insertAndNotify(i);
		events.clear();

		list.getFilters().add(e -> e > 2);
		// refilterAsync delivers its result through the given handler, so the main looper must be
		// idled before checking.
		list.refilterAsync(new Handler(Looper.getMainLooper()));
		shadowOf(Looper.getMainLooper()).idle();

		// 2 fails the new filter, so 3, 7 and 8 remain, in sorted order.
		assertEquals(Arrays.asList(3, 7, 8), list.getItems());
		assertEquals(3, list.size());
		// first the list is reported empty, then filled again
		assertEquals(Arrays.asList("Changed@0x0 size 0", "Changed@0x0 size 3"), events);
	}

	@Test
	public void sortAppliesNewComparatorToAllItems() {
		ObservableList<Integer> list = newList();
		list.getFilters().add(e -> e != 2);
		for (int i : new int[]{3, 1, 2})
			list.insertAndNotify(i);
		events.clear();

		list.setComparator(Collections.<Integer>reverseOrder());
		// sort reorders the backing items and the filtered view together, then reports one Changed
		// event.
		list.sort();

		assertEquals(Arrays.asList(3, 1), list.getItems());
		assertEquals(Arrays.asList(3, 2, 1), list.getBackingItems());
		assertEquals(Arrays.asList("Changed@0x0 size 2"), events);

		// later inserts use the new order
		list.insertAndNotify(5);
		assertEquals(Arrays.asList(5, 3, 1), list.getItems());
	}

	@Test
	public void aNewComparatorAlsoOrdersWhatTheFiltersHide() {
		ObservableList<Integer> list = newList();
		// This filter hides every item, so only the backing items show the order: after the
		// comparator change, 5 goes first and 3, 2, 1 follow reversed.
		list.getFilters().add(e -> false);
		for (int i : new int[]{3, 1, 2})
			list.insertAndNotify(i);

		list.setComparator(Collections.<Integer>reverseOrder());
		list.insertAndNotify(5);

		assertEquals(Arrays.asList(5, 3, 2, 1), list.getBackingItems());
	}
}
