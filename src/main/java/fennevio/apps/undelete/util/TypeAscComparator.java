/*
 * Orders FileObjects alphabetically by the text form of getType. String.valueOf turns a null
 * object or a null type into the string "null", which then sorts among the other names by
 * case-sensitive string comparison.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;

import java.util.Comparator;

public final class TypeAscComparator implements Comparator {
    TypeAscComparator() {}

    @Override
    public int compare(Object first, Object second) {
        return this.compareTypeAsc((FileObject)first, (FileObject)second);
    }

    public int compareTypeAsc(FileObject src, FileObject dst) {
        String srcType = String.valueOf(src != null?src.getType():null);
        String dstType = String.valueOf(dst != null?dst.getType():null);
        return srcType.compareTo(dstType);
    }

    @Override
    public String toString() {
        return "SORTER_TYPE/ORDER_ASC";
    }
}
