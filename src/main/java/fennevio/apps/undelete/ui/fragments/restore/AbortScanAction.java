/*
 * Cancels a running scan. It first shows an aborting message with the current count of selected
 * cells, then asks the fragment's file system to stop its deep scan and then its fast scan.
 * ScanJobConfigurer installs it as the job's cancel block, and the storage it stops is the one
 * DeepScanAction stored on the fragment.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.ui.base.JobFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AbortScanAction extends Lambda implements Function0 {
    final ScanJobConfigurer configurer;
    final JobFragment.Job job;

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        try {
            // The size is passed twice, once to pick the plural form and once as the number filled
            // into it, so 3 selected cells give the three-item wording.
            String message = configurer.fragment.getString(R.string.count_items_found,
                    configurer.fragment.getResources()
                            .getQuantityString(R.plurals.items_found_quantity,
                                    configurer.fragment.getSelectedCells().size(),
                                    configurer.fragment.getSelectedCells().size()));
            JobFragment.Job.updateProgress$default(job, -1, R.string.message_aborting, message, false, 8);
            FileSystem storage = configurer.fragment.getStorage();
            // With no storage on the fragment, both abort calls are skipped and only the message
            // is shown.
            if (storage != null) {
                storage.abortDeepScan();
            }
            FileSystem currentStorage = configurer.fragment.getStorage();
            if (currentStorage != null) {
                currentStorage.abortFastScan();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    AbortScanAction(ScanJobConfigurer configurer, JobFragment.Job job) {
        // The 0 is the arity given to the kotlin Lambda base, matching Function0.
        super(0);
        this.configurer = configurer;
        this.job = job;
    }

    // Rethrows any throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
