/*
 * Retry handler of the scan error dialog. It builds a new database scan job for the same fragment
 * through scanDatabase and starts it with runJob; ScanErrorAction attaches it to the deep scan
 * button.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetryDeepScanAction extends Lambda implements Function0 {
    final ScanErrorAction errorAction;

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        errorAction.action.setup.fragment.runJob(
                BaseRestoreSupportFragment.scanDatabase(errorAction.action.setup.fragment, null, 1));
    }

    RetryDeepScanAction(ScanErrorAction errorAction) {
        super(0);
        this.errorAction = errorAction;
    }
}
