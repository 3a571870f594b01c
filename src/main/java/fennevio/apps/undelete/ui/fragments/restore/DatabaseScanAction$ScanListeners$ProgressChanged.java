package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.ProgressNotifier;

final class DatabaseScanAction$ScanListeners$ProgressChanged extends d.c.b.k implements d.c.a.b_2 {

    final DatabaseScanAction$ScanListeners owner;

    @Override
    public Object a(Object count) {
        return this.scanCount(((Number) count).intValue());
    }

    /**
     * The progress value comes from the scan, while the count in the message is the shared total
     * found so far.
     */
    public final boolean scanCount(int it) {
        ProgressNotifier $this$apply = this.owner.action.job.getProgressHolder();
        CharSequence message = (CharSequence) this.owner.action.initializer.fragment.getString(R.string.count_items_found_eta, this.owner.action.initializer.fragment.getResources().getQuantityString(R.plurals.items_found_quantity, this.owner.found.a, new Object[]{Integer.valueOf(this.owner.found.a)}), this.owner.action.job.getProgressHolder().formatEta());
        d.c.b.j.a(message, "getString(R.string.count\u2026, progress.remainingText)");
        $this$apply.update(it, R.string.message_scanning_database, message);
        // Returning false asks the scan to stop once the job is cancelled.
        return !this.owner.action.job.isCancelled();
    }

    DatabaseScanAction$ScanListeners$ProgressChanged(DatabaseScanAction$ScanListeners owner) {
        super(1);
        this.owner = owner;
    }
}
