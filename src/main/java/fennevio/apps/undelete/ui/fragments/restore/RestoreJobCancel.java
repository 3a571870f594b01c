package fennevio.apps.undelete.ui.fragments.restore;

import d.Unit;

import d.c.a.Function0;

import d.c.b.Lambda;

/**
 * Shared no-op cancel block. The job is set as non-cancellable in RestoreJobSetup.
 */
final class RestoreJobCancel extends Lambda implements Function0 {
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
