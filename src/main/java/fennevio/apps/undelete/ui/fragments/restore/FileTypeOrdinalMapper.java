/*
 * Maps a FileType to its enum ordinal, boxed to Integer when called through invoke, and is shared
 * as a single INSTANCE.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.storage.FileType;

final class FileTypeOrdinalMapper extends Lambda implements Function1 {
    public static final FileTypeOrdinalMapper INSTANCE = new FileTypeOrdinalMapper();

    @Override
    public Object invoke(Object value) {
        return ordinalOf((FileType) value);
    }

    public final int ordinalOf(FileType it) {
        // A null argument throws here instead of returning a value.
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.ordinal();
    }

    FileTypeOrdinalMapper() {
        super(1);
    }
}
