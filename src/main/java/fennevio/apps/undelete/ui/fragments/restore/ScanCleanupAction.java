package fennevio.apps.undelete.ui.fragments.restore;

import android.os.ParcelFileDescriptor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.storage.sqlite.CellReader;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.ui.base.JobFragment;

import tiny.lib.kt.android.ActivityLog;

/**
 * Cancel block of the scan job. It unmounts the volume and closes every handle the scan stored in
 * the shared refs, skipping any that are still null.
 */
final class ScanCleanupAction extends Lambda implements Function0 {
    final ScanJobInitializer outer;
    final JobFragment.Job job;

    @Override
    public Object invoke() {
        this.cleanup();
        return Unit.INSTANCE;
    }

    public final void cleanup() {
        JobFragment.Job logJob = this.job;

        // One try covers everything here. If the unmount or any close throws, the handles after it
        // stay open and the error is only logged.
        try {
            this.outer.fragment.unmountVolume(this.outer.file.getVolume());
            if (this.outer.cellReaderRef.element != null) {
                ((CellReader) this.outer.cellReaderRef.element).close();
            }

            if (this.outer.databaseRef.element != null) {
                ((RemoteDatabase) this.outer.databaseRef.element).close();
            }

            if (this.outer.descriptorRef.element != null) {
                ((ParcelFileDescriptor) this.outer.descriptorRef.element).close();
            }

            if (this.outer.remoteRef.element != null) {
                ((RemoteDatabase) this.outer.remoteRef.element).close();
            }
        } catch (Exception e) {
            ActivityLog.log(logJob, "Error", e);
        }

        // Outside the try, so the fragment is told the scan finished even when cleanup failed.
        this.outer.fragment.onScanFinished();
    }

    ScanCleanupAction(ScanJobInitializer outer, JobFragment.Job job) {
        super(0);
        this.outer = outer;
        this.job = job;
    }
}
