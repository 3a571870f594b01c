/*
 * Shows a restore job's error on its fragment, with a deep scan button that runs
 * RetryDeepScanAction and a cancel button that uses the platform's cancel label.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScanErrorAction extends Lambda implements Function0 {
    final RestoreJobAction action;
    final Exception error;

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        action.setup.fragment.showError(error, new RetryDeepScanAction(this),
                R.string.deepScan, android.R.string.cancel);
    }

    ScanErrorAction(RestoreJobAction action, Exception error) {
        super(0);
        this.action = action;
        this.error = error;
    }
}
