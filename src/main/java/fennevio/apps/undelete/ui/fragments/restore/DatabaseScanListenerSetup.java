/*
 * Attaches the two listeners of a database scan to its ScanEvents: EntryProcessor for each found
 * cell and ScanProgressUpdater for progress values. Both keep a reference back to this object, and
 * through it they reach the RestoreJobAction's job and fragment.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.storage.sqlite.scan.ScanEvents;
import fennevio.apps.undelete.storage.sqlite.schema.ColumnPattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DatabaseScanListenerSetup extends Lambda implements Function1 {
    final RestoreJobAction action;
    final ColumnPattern pattern;

    @Override
    public Object invoke(Object o) {
        invoke((ScanEvents) o);
        return Unit.INSTANCE;
    }

    public final void invoke(ScanEvents scanEvents) {
        scanEvents.addEntryListener(new EntryProcessor(this, scanEvents));
        scanEvents.addProgressListener(new ScanProgressUpdater(this));
    }

    DatabaseScanListenerSetup(RestoreJobAction action, ColumnPattern pattern) {
        super(1);
        this.action = action;
        this.pattern = pattern;
    }
}
