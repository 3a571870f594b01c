/*
 * Function object that takes a Throwable, writes it to ActivityLog with a fixed message and
 * returns Unit. One shared instance serves every use because it holds no state.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import tiny.lib.kt.android.ActivityLog;

/**
 * Error block of the per-file scan job of a deep scan: the failure of one found file is only
 * logged, so the other files are still scanned and no dialog interrupts the deep scan.
 */
final class ScanErrorHandler extends Lambda implements Function1 {
    public static final ScanErrorHandler INSTANCE = new ScanErrorHandler();

    @Override
    public Object invoke(Object error) {
        // A non-Throwable argument fails the cast.
        ActivityLog.error(this, "Scan of a found database failed", (Throwable) error);
        return Unit.INSTANCE;
    }

    ScanErrorHandler() {
        super(1);
    }
}
