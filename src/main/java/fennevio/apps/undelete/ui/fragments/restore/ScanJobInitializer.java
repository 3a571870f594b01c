/*
 * Configures a scan job for one database file. It sets the shared error handler, marks the job not
 * cancellable, and installs DatabaseScanAction as the start block and ScanCleanupAction as the
 * finish block. The four ObjectRefs passed in by the caller are shared with both blocks. The start
 * block fills them with the open database, the cell reader, the file descriptor and the copy-side
 * database, and the finish block closes each one that is set.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.ui.base.JobFragment;

final class ScanJobInitializer extends Lambda implements Function1 {
    final BaseRestoreSupportFragment fragment;
    /**
     * Filled by the first pass of the start block and closed by the finish block if set.
     */
    final Ref.ObjectRef databaseRef;
    final FileObject file;
    final Ref.ObjectRef cellReaderRef;
    final Ref.ObjectRef descriptorRef;
    final Ref.ObjectRef remoteRef;

    @Override
    public Object invoke(Object value) {
        this.configure((JobFragment.Job) value);
        return Unit.INSTANCE;
    }

    public final void configure(JobFragment.Job job) {
        Intrinsics.checkParameterIsNotNull(job, "$receiver");
        job.setErrorBlock(ScanErrorHandler.INSTANCE);
        // The job is marked not cancellable; the finish block below closes the refs and sorts the
        // list whether the scan ended normally or was cancelled.
        job.setCancellable(false);
        // Both blocks get this initializer and the same job, so they read and write the same refs
        // and file.
        job.setStartBlock(new DatabaseScanAction(this, job));
        job.setFinishBlock(new ScanCleanupAction(this, job));
    }

    ScanJobInitializer(BaseRestoreSupportFragment fragment, Ref.ObjectRef databaseRef, FileObject file,
            Ref.ObjectRef cellReaderRef, Ref.ObjectRef descriptorRef, Ref.ObjectRef remoteRef) {
        super(1);
        this.fragment = fragment;
        this.databaseRef = databaseRef;
        this.file = file;
        this.cellReaderRef = cellReaderRef;
        this.descriptorRef = descriptorRef;
        this.remoteRef = remoteRef;
    }
}
