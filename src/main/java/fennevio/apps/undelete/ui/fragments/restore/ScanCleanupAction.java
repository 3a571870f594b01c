/*
 * Runs as a job's finish block. It unmounts the scanned file's volume, closes each handle the
 * start block stored in the initializer's refs, and then tells the fragment the scan has finished.
 * The unmount and the closes share one try, so an exception at any step skips the steps after it.
 * onScanFinished sits outside the try and runs even when a close fails.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.os.ParcelFileDescriptor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.storage.sqlite.CellReader;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.ui.base.JobFragment;

import tiny.lib.kt.android.ActivityLog;

final class ScanCleanupAction extends Lambda implements Function0 {
    final ScanJobInitializer initializer;
    final JobFragment.Job job;

    @Override
    public Object invoke() {
        this.cleanup();
        return Unit.INSTANCE;
    }

    public final void cleanup() {
        JobFragment.Job logJob = this.job;

        try {
            this.initializer.fragment.unmountVolume(this.initializer.file.getVolume());
            // Each ref is null-checked because the start block may have failed before filling it.
            if (this.initializer.cellReaderRef.element != null) {
                ((CellReader) this.initializer.cellReaderRef.element).close();
            }

            if (this.initializer.databaseRef.element != null) {
                ((RemoteDatabase) this.initializer.databaseRef.element).close();
            }

            if (this.initializer.descriptorRef.element != null) {
                ((ParcelFileDescriptor) this.initializer.descriptorRef.element).close();
            }

            if (this.initializer.remoteRef.element != null) {
                ((RemoteDatabase) this.initializer.remoteRef.element).close();
            }
        } catch (Exception e) {
            // Failures are logged against the job and not rethrown, so control falls through to
            // onScanFinished.
            ActivityLog.log(logJob, "Error", e);
        }

        this.initializer.fragment.onScanFinished();
    }

    ScanCleanupAction(ScanJobInitializer initializer, JobFragment.Job job) {
        super(0);
        this.initializer = initializer;
        this.job = job;
    }
}
