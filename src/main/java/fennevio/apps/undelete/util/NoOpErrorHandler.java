/*
 * Error reaction that scanWithHandler installs once scanning ends. It unboxes the code, casts the
 * text and discards both, so errors arriving later reach neither ErrorThrower nor the caller's
 * handler.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NoOpErrorHandler extends Lambda implements Function2 {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    @Override
    public Object invoke(Object code, Object text) {
        this.ignoreError(((Number) code).intValue(), (String) text);
        return Unit.INSTANCE;
    }

    public final void ignoreError(int code, String text) {
    }

    NoOpErrorHandler() {
        super(2);
    }
}
