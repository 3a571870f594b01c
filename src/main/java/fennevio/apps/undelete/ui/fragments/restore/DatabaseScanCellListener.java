/*
 * Handles each cell a database scan reports. It resumes a paused job and lets the fragment select
 * the cell. For a newly selected cell it raises the count shared with DatabaseScanProgressListener
 * through the owner and rewrites the progress message. Its boolean result tells the scan whether
 * to go on.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.sqlite.Cell;
import fennevio.apps.undelete.ui.base.ProgressNotifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DatabaseScanCellListener extends Lambda implements Function1 {

    final DatabaseScanListeners owner;

    @Override
    public Object invoke(Object cell) {
        // Unchecked cast, so the scan must deliver Cell objects; the boolean result is boxed as
        // the Object return.
        return this.scanCell((Cell) cell);
    }

    /**
     * Called for every cell the scan reports. Returning false stops the scan once the job is
     * cancelled.
     */
    public final boolean scanCell(Cell it) {
        // A cell arriving while the job is paused waits until the job runs again.
        if (this.owner.action.job.isPaused()) {
            this.owner.action.job.startRunning();
        }

        if (this.owner.action.initializer.fragment.selectCell(it)) {

            // The count goes up only for newly selected cells, and before the message is built.
            // For example, the third new cell shows a count of 3.
            this.owner.found.element++;
            ProgressNotifier progressHolder = this.owner.action.job.getProgressHolder();
            // The current progress value is kept. Only the message changes, to show the count and
            // remaining time.
            int progress = this.owner.action.job.getProgressHolder().getProgress();
            // The plural resource is picked by the count and also formatted with it, then placed
            // with the ETA text into the outer string.
            CharSequence message = this.owner.action.initializer.fragment.getString(R.string.count_items_found_eta, this.owner.action.initializer.fragment.getResources().getQuantityString(R.plurals.items_found_quantity, this.owner.found.element, new Object[]{Integer.valueOf(this.owner.found.element)}), this.owner.action.job.getProgressHolder().formatEta());
            // Throws if getString returned null, before the notifier is touched.
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.count\u2026, progress.remainingText)");
            progressHolder.update(progress, R.string.message_scanning_database, message);
        }

        // Checked after the cell is handled, so the cell that arrives when the job is cancelled is
        // still selected and counted.
        return !this.owner.action.job.isCancelled();
    }

    DatabaseScanCellListener(DatabaseScanListeners owner) {
        super(1);
        this.owner = owner;
    }
}
