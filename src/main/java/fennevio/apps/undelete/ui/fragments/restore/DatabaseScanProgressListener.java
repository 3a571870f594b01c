/*
 * Handles the scan's count events. It sets the job's progress to the reported value and refreshes
 * the message with the total found so far, which is kept in the counter shared with
 * DatabaseScanCellListener. It asks the scan to stop once the job is cancelled.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.ProgressNotifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DatabaseScanProgressListener extends Lambda implements Function1 {

    final DatabaseScanListeners owner;

    @Override
    public Object invoke(Object count) {
        // The event value arrives boxed; any Number is accepted and narrowed to int, so a Long or
        // Double count is truncated.
        return this.scanCount(((Number) count).intValue());
    }

    /**
     * The progress value comes from the scan, while the count in the message is the shared total
     * found so far.
     */
    public final boolean scanCount(int it) {
        ProgressNotifier progressHolder = this.owner.action.job.getProgressHolder();
        CharSequence message = this.owner.action.initializer.fragment.getString(R.string.count_items_found_eta, this.owner.action.initializer.fragment.getResources().getQuantityString(R.plurals.items_found_quantity, this.owner.found.element, new Object[]{Integer.valueOf(this.owner.found.element)}), this.owner.action.job.getProgressHolder().formatEta());
        Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.count\u2026, progress.remainingText)");
        // The cell listener keeps the current progress, but this one writes the scan's value, so
        // progress moves only on count events.
        progressHolder.update(it, R.string.message_scanning_database, message);
        // Returning false asks the scan to stop once the job is cancelled.
        return !this.owner.action.job.isCancelled();
    }

    DatabaseScanProgressListener(DatabaseScanListeners owner) {
        super(1);
        this.owner = owner;
    }
}
