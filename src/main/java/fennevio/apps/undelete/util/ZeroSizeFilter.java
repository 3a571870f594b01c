package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.ui.base.ObservableList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Installed when empty files are hidden. It tests the allocated size, not the logical size.
 */
public final class ZeroSizeFilter implements ObservableList.Filter<FileObject> {

    ZeroSizeFilter() {
    }

    @Override
    public boolean matches(FileObject subject) {
        Intrinsics.checkParameterIsNotNull(subject, "subject");
        return subject.getAllocatedSize() == 0L;
    }
}
