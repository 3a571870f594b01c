/*
 * Function object that is run with a scan's events and attaches two listeners. Both listeners
 * share this instance, and through it the action and the found counter.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import fennevio.apps.undelete.storage.sqlite.scan.ScanEvents;

/**
 * Registers the cell and count listeners on the scan's events.
 */
final class DatabaseScanListeners extends Lambda implements Function1 {

    final DatabaseScanAction action;
    /**
     * Counter shared by both listeners, so progress messages show the same total that cell
     * handling increments.
     */
    final Ref.IntRef found;

    @Override
    public Object invoke(Object events) {
        this.subscribe((ScanEvents) events);
        return Unit.INSTANCE;
    }

    public final void subscribe(ScanEvents events) {
        // The cell listener is added first; both keep this object as owner, so they read the same
        // action and counter.
        events.addCellListener(new DatabaseScanCellListener(this));
        events.addCountListener(new DatabaseScanProgressListener(this));
    }

    DatabaseScanListeners(DatabaseScanAction action, Ref.IntRef found) {
        super(1);
        this.action = action;
        this.found = found;
    }
}
