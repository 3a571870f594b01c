package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;

import java.util.Comparator;

public final class SizeAscComparator implements Comparator {
    SizeAscComparator() {}

    @Override
    public int compare(Object var1, Object var2) {
        return this.compareSizeAsc((FileObject)var1, (FileObject)var2);
    }

    /**
     * Orders by getSize, smallest first. A null object counts as size 0, alongside empty files.
     */
    public int compareSizeAsc(FileObject src, FileObject dst) {
        return kotlin.jvm.internal.Intrinsics.compare(src != null?src.getSize():0L, dst != null?dst.getSize():0L);
    }

    @Override
    public String toString() {
        return "SORTER_SIZE/ORDER_ASC";
    }
}
