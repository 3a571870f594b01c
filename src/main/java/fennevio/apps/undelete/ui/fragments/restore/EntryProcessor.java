/*
 * Called for each cell the database scan finds. It first brings a paused job back to running with
 * a fresh progress line, then adds the cell to the fragment's selection, and finally returns the
 * job's active flag to the scan.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.sqlite.Cell;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.storage.sqlite.scan.ScanEvents;
import fennevio.apps.undelete.ui.base.JobFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import tiny.lib.kt.android.ActivityLog;

final class EntryProcessor extends Lambda implements Function1 {
    final DatabaseScanListenerSetup listenerSetup;
    final ScanEvents scanEvents;

    @Override
    public Object invoke(Object o) {
        return invoke((Cell) o);
    }

    public final boolean invoke(Cell cell) {
        if (listenerSetup.action.events.isPaused()) {
            JobFragment.Job job = listenerSetup.action.events;
            // The progress value is kept as it is and only the text changes: with 5 selected cells
            // at progress 30, the bar stays at 30 and shows the five-item wording.
            int progress = listenerSetup.action.events.getProgressHolder().getProgress();
            String message = listenerSetup.action.setup.fragment.getString(R.string.count_items_found,
                    listenerSetup.action.setup.fragment.getResources()
                            .getQuantityString(R.plurals.items_found_quantity,
                                    listenerSetup.action.setup.fragment.getSelectedCells().size(),
                                    listenerSetup.action.setup.fragment.getSelectedCells().size()));
            JobFragment.Job.updateProgress$default(job, progress, R.string.message_scanning_database, message, false, 8);
            listenerSetup.action.events.startRunning();
        }
        try {
            // The cell is cast to Row. A failed cast or a failure inside selectCell is logged on
            // the scan events and does not propagate, so the next cell is still handled.
            listenerSetup.action.setup.fragment.selectCell((Row) cell);
        } catch (Exception e) {
            ActivityLog.error(scanEvents, "Error", e);
        }
        return listenerSetup.action.events.isActive();
    }

    EntryProcessor(DatabaseScanListenerSetup listenerSetup, ScanEvents scanEvents) {
        super(1);
        this.listenerSetup = listenerSetup;
        this.scanEvents = scanEvents;
    }
}
