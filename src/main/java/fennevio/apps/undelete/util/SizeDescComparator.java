/*
 * Orders FileObjects from largest to smallest getSize by comparing the second object's size with
 * the first. A null object counts as size 0, and compare casts both arguments.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;

import java.util.Comparator;

public final class SizeDescComparator implements Comparator {
    SizeDescComparator() {}

    @Override
    public int compare(Object first, Object second) {
        return this.compareSizeDesc((FileObject)first, (FileObject)second);
    }

    public int compareSizeDesc(FileObject src, FileObject dst) {
        return kotlin.jvm.internal.Intrinsics.compare(dst != null?dst.getSize():0L, src != null?src.getSize():0L);
    }

    @Override
    public String toString() {
        return "SORTER_SIZE/ORDER_DESC";
    }
}
