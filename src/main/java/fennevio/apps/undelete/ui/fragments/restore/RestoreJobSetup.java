/*
 * Holds a fragment, its argument bundle and a scan flag, and when applied to a job registers
 * handlers built from them; the start handler reads the fragment and the args back through this
 * object.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.os.Bundle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.ui.base.JobFragment;

// Configures the restore job with its start, error, cancel and finish blocks.
final class RestoreJobSetup extends Lambda implements Function1 {
    final BaseRestoreSupportFragment fragment;
    final boolean scanFirst;
    final Bundle args;

    @Override
    public Object invoke(Object o) {
        setup((JobFragment.Job) o);
        return Unit.INSTANCE;
    }

    public final void setup(JobFragment.Job job) {
        Intrinsics.checkParameterIsNotNull(job, "$receiver");
        job.setNotificationConfigurer(new NotificationConfigurer(this));
        // Cancellation is switched off here, and the cancel block installed below does nothing.
        job.setCancellable(false);
        // The start block receives both this setup, for the fragment and args, and the job, for
        // progress updates.
        job.setStartBlock(new RestoreJobStart(this, job));
        job.setErrorBlock(new RestoreJobError(job));
        job.setCancelBlock(RestoreJobCancel.INSTANCE);
        job.setFinishBlock(new RestoreJobFinish(job));
    }

    RestoreJobSetup(BaseRestoreSupportFragment fragment, boolean scanFirst, Bundle args) {
        super(1);
        this.fragment = fragment;
        this.scanFirst = scanFirst;
        this.args = args;
    }
}
