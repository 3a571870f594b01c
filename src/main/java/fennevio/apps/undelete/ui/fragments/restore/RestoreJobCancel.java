/*
 * Supplies the restore job's cancel block, a stateless zero-argument function whose invocation
 * runs an empty onCancel and returns Unit.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class RestoreJobCancel extends Lambda implements Function0 {
    /**
     * Every setup can share this one instance because the block holds no state.
     */
    public static final RestoreJobCancel INSTANCE = new RestoreJobCancel();

    @Override
    public Object invoke() {
        onCancel();
        return Unit.INSTANCE;
    }

    public final void onCancel() {
    }

    RestoreJobCancel() {
        super(0);
    }
}
