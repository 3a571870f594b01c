/*
 * Default progress reaction installed by ScanListener's constructor. invoke unboxes the progress
 * number and casts the text, then discards both and returns Unit, so a null progress still fails
 * at the Number unboxing.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class IgnoreProgressHandler extends Lambda implements Function2 {
    public static final IgnoreProgressHandler INSTANCE = new IgnoreProgressHandler();

    @Override
    public Object invoke(Object progress, Object text) {
        this.ignoreProgress(((Number) progress).intValue(), (String) text);
        return Unit.INSTANCE;
    }

    public final void ignoreProgress(int progress, String text) {
    }

    IgnoreProgressHandler() {
        super(2);
    }
}
