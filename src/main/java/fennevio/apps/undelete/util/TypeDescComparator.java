/*
 * Reverses TypeAscComparator's order by comparing the second object's type text with the first. A
 * null object or null type becomes the string "null", and compareTo is case-sensitive.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;

import java.util.Comparator;

public final class TypeDescComparator implements Comparator {
    TypeDescComparator() {}

    @Override
    public int compare(Object first, Object second) {
        return this.compareTypeDesc((FileObject)first, (FileObject)second);
    }

    public int compareTypeDesc(FileObject src, FileObject dst) {
        String dstType = String.valueOf(dst != null?dst.getType():null);
        String srcType = String.valueOf(src != null?src.getType():null);
        return dstType.compareTo(srcType);
    }

    @Override
    public String toString() {
        return "SORTER_TYPE/ORDER_DESC";
    }
}
