package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.ui.base.ObservableList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Installed when not-deleted files are hidden: keeps files whose allocated size is 0 (deleted).
 */
public final class ZeroSizeFilter implements ObservableList.Filter<FileObject> {

    ZeroSizeFilter() {
    }

    @Override
    public boolean accept(FileObject subject) {
        Intrinsics.checkParameterIsNotNull(subject, "subject");
        return subject.getAllocatedSize() == 0L;
    }
}
