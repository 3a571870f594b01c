/*
 * Orders message rows by the fragment's getDate value, oldest first. sortGroups uses it to put
 * each group's cells in date order.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.Intrinsics;
import fennevio.apps.undelete.storage.sqlite.Row;

import java.util.Comparator;

final class CellDateComparator<T> implements Comparator<T> {

    @Override
    public int compare(Object o1, Object o2) {
        return compareDates((Row) o1, (Row) o2);
    }

    public final int compareDates(Row c1, Row c2) {

        // Intrinsics.compare returns -1, 0 or 1 from the two longs, so there is no overflow from
        // subtracting dates.
        return Intrinsics.compare(fragment.getDate(c1), fragment.getDate(c2));
    }

    private final MessageRestoreFragment fragment;

    CellDateComparator(MessageRestoreFragment receiver) {

        fragment = receiver;
    }
}
