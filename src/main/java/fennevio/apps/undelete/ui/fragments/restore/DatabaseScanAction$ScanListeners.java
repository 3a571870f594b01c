package fennevio.apps.undelete.ui.fragments.restore;

import d.bf;
import fennevio.apps.undelete.storage.sqlite.scan.ScanEvents;

/**
 * Registers the cell and count listeners on the scan's events.
 */
final class DatabaseScanAction$ScanListeners extends d.c.b.k implements d.c.a.b_2 {

    final DatabaseScanAction action;
    /**
     * Counter shared by both listeners, so progress messages show the same total that cell
     * handling increments.
     */
    final d.c.b.q.b_2 found;

    @Override
    public Object a(Object events) {
        this.subscribe((ScanEvents) events);
        return bf.a;
    }

    public final void subscribe(ScanEvents $this$subscribe) {
        $this$subscribe.addCellListener((d.c.a.b_2) (new DatabaseScanAction$ScanListeners$CellFound(this)));
        $this$subscribe.addCountListener((d.c.a.b_2) (new DatabaseScanAction$ScanListeners$ProgressChanged(this)));
    }

    DatabaseScanAction$ScanListeners(DatabaseScanAction action, d.c.b.q.b_2 found) {
        super(1);
        this.action = action;
        this.found = found;
    }
}
