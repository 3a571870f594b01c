/*
 * Do-nothing Function0 singleton passed as the purchase callback by exportItems, so a purchase
 * made from that dialog does not start the export by itself.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpUnlockCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpUnlockCallback INSTANCE = new NoOpUnlockCallback();

    public final void apply() {
    }

    @Override
    public Unit invoke() {
        apply();
        return Unit.INSTANCE;
    }

    NoOpUnlockCallback() {
        super(0);
    }
}
