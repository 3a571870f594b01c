/*
 * Orders FileObjects by ascending getSize compared as longs, with a null object counted as size 0.
 * The raw compare casts both arguments to FileObject.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;

import java.util.Comparator;

public final class SizeAscComparator implements Comparator {
    SizeAscComparator() {}

    @Override
    public int compare(Object first, Object second) {
        return this.compareSizeAsc((FileObject)first, (FileObject)second);
    }

    public int compareSizeAsc(FileObject src, FileObject dst) {
        return kotlin.jvm.internal.Intrinsics.compare(src != null?src.getSize():0L, dst != null?dst.getSize():0L);
    }

    @Override
    public String toString() {
        return "SORTER_SIZE/ORDER_ASC";
    }
}
