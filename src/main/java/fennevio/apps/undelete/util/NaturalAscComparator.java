/*
 * Orders FileObjects by ascending getIndex, with a null object counted as index 0. The raw compare
 * casts both arguments, so an argument that is not a FileObject throws ClassCastException.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;

import java.util.Comparator;

public final class NaturalAscComparator implements Comparator {
    NaturalAscComparator() {}

    @Override
    public int compare(Object first, Object second) {
        return this.compareNaturalAsc((FileObject)first, (FileObject)second);
    }

    public int compareNaturalAsc(FileObject src, FileObject dst) {
        return kotlin.jvm.internal.Intrinsics.compare(src != null?src.getIndex():0, dst != null?dst.getIndex():0);
    }

    @Override
    public String toString() {
        return "SORTER_NATURAL/ORDER_ASC";
    }
}
