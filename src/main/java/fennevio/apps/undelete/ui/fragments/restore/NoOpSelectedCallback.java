/*
 * Do-nothing Function0 singleton; ExportSelectFragment uses it as the default onSelectedAction, so
 * that preference only closes the dialog until a handler is set.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpSelectedCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpSelectedCallback INSTANCE = new NoOpSelectedCallback();

    public final void apply() {
    }

    @Override
    public Unit invoke() {
        apply();
        return Unit.INSTANCE;
    }

    NoOpSelectedCallback() {
        super(0);
    }
}
