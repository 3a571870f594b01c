/*
 * Orders FileObjects by descending getIndex by comparing the second object's index with the first.
 * A null object counts as index 0, and non-FileObject arguments fail the cast in compare.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;

import java.util.Comparator;

public final class NaturalDescComparator implements Comparator {
    NaturalDescComparator() {}

    @Override
    public int compare(Object first, Object second) {
        return this.compareNaturalDesc((FileObject)first, (FileObject)second);
    }

    public int compareNaturalDesc(FileObject src, FileObject dst) {
        return kotlin.jvm.internal.Intrinsics.compare(dst != null?dst.getIndex():0, src != null?src.getIndex():0);
    }

    @Override
    public String toString() {
        return "SORTER_NATURAL/ORDER_DESC";
    }
}
