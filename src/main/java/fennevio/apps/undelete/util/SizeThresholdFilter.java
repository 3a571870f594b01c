/*
 * Filter that refreshFilters adds to every file list when the maximum file size preference is
 * above 0. accept reads that preference on each call and returns true only for a size strictly
 * greater than it.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.ui.base.ObservableList;

import kotlin.jvm.internal.Intrinsics;

public final class SizeThresholdFilter implements ObservableList.Filter<FileObject> {

    SizeThresholdFilter() {
    }

    @Override
    public boolean accept(FileObject subject) {
        Intrinsics.checkParameterIsNotNull(subject, "subject");
        return subject.getSize() > UndeletePrefs.instance.getMaxFileSize();
    }
}
