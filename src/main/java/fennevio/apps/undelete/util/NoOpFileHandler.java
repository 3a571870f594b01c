/*
 * File reaction that scanWithHandler installs after the scans return, replacing the caller's
 * handler. A null file fails the Kotlin parameter check and any other file is ignored, the same
 * behavior as IgnoreFileHandler.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpFileHandler extends Lambda implements Function1 {
    public static final NoOpFileHandler INSTANCE = new NoOpFileHandler();

    @Override
    public Object invoke(Object file) {
        this.ignoreFile((FileObject) file);
        return Unit.INSTANCE;
    }

    public final void ignoreFile(FileObject it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    NoOpFileHandler() {
        super(1);
    }
}
