/*
 * Progress listener of the database scan. For each progress value it updates the job's text with
 * the found-cell count and the remaining time, then returns whether the job is still active. Like
 * EntryProcessor, it first switches a paused job back to running.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.JobFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ScanProgressUpdater extends Lambda implements Function1 {
    final DatabaseScanListenerSetup listenerSetup;

    @Override
    public Object invoke(Object o) {
        // The boxed value is read with intValue, so any Number type is accepted and truncated to
        // an int.
        return invoke(((Number) o).intValue());
    }

    public final boolean invoke(int progress) {
        // A paused job gets two updates at the same progress: at 40, the first shows only the
        // count, then the job is set running and the second adds the remaining-time text.
        if (listenerSetup.action.events.isPaused()) {
            JobFragment.Job job = listenerSetup.action.events;
            String message = listenerSetup.action.setup.fragment.getString(R.string.count_items_found,
                    listenerSetup.action.setup.fragment.getResources()
                            .getQuantityString(R.plurals.items_found_quantity,
                                    listenerSetup.action.setup.fragment.getSelectedCells().size(),
                                    listenerSetup.action.setup.fragment.getSelectedCells().size()));
            JobFragment.Job.updateProgress$default(job, progress, R.string.message_scanning_database, message, false, 8);
            listenerSetup.action.events.startRunning();
        }
        JobFragment.Job job = listenerSetup.action.events;
        String message = listenerSetup.action.setup.fragment.getString(R.string.count_items_found_eta,
                listenerSetup.action.setup.fragment.getResources()
                        .getQuantityString(R.plurals.items_found_quantity,
                                listenerSetup.action.setup.fragment.getSelectedCells().size(),
                                listenerSetup.action.setup.fragment.getSelectedCells().size()),
                listenerSetup.action.events.getProgressHolder().getRemainingText());
        JobFragment.Job.updateProgress$default(job, progress, R.string.message_scanning_database, message, false, 8);
        return listenerSetup.action.events.isActive();
    }

    ScanProgressUpdater(DatabaseScanListenerSetup listenerSetup) {
        super(1);
        this.listenerSetup = listenerSetup;
    }
}
