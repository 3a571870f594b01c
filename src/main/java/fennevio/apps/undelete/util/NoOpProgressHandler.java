/*
 * Progress reaction installed by scanWithHandler after the scans return, so later progress reports
 * are discarded instead of reaching the caller. The Number cast and unboxing still throw on a null
 * progress.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NoOpProgressHandler extends Lambda implements Function2 {
    public static final NoOpProgressHandler INSTANCE = new NoOpProgressHandler();

    @Override
    public Object invoke(Object progress, Object text) {
        this.ignoreProgress(((Number) progress).intValue(), (String) text);
        return Unit.INSTANCE;
    }

    public final void ignoreProgress(int progress, String text) {
    }

    NoOpProgressHandler() {
        super(2);
    }
}
