/*
 * Keeps no fields, so the single shared INSTANCE can serve every caller wherever a Function0 is
 * required.
 */
package fennevio.apps.undelete.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument action that does nothing and returns Unit.INSTANCE. It is the fragment's default
 * restore-to-file callback.
 */
final class NoOpRestoreToFileAction extends Lambda implements Function0 {
    public static final NoOpRestoreToFileAction INSTANCE = new NoOpRestoreToFileAction();

    public final void doNothing() {
    }

    NoOpRestoreToFileAction() {
        // Passes 0, like the other zero-argument actions here; one-argument ones pass 1.
        super(0);
    }

    /**
     * Function0 entry point that forwards to doNothing, which Java callers can also call directly.
     */
    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}
