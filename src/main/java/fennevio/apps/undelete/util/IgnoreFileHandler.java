/*
 * Default file reaction for ScanListener, kept as one shared instance. invoke casts its argument
 * to FileObject and passes it to ignoreFile. ignoreFile rejects null through the Kotlin parameter
 * check, drops any other file, and invoke then returns Unit.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IgnoreFileHandler extends Lambda implements Function1 {
    public static final IgnoreFileHandler INSTANCE = new IgnoreFileHandler();

    @Override
    public Object invoke(Object file) {
        this.ignoreFile((FileObject) file);
        return Unit.INSTANCE;
    }

    public final void ignoreFile(FileObject it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    IgnoreFileHandler() {
        super(1);
    }
}
