/*
 * Supplies the restore job's error block: when invoked with the failure, it logs an entry in debug
 * builds and then clears the job's callback.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.ui.base.JobFragment;

import tiny.lib.kt.android.ActivityLog;

import tiny.lib.log.AppLog;

final class RestoreJobError extends Lambda implements Function1 {
    final JobFragment.Job job;

    @Override
    public Object invoke(Object o) {
        // An argument that is not an Exception fails here with ClassCastException.
        logError((Exception) o);
        return Unit.INSTANCE;
    }

    public final void logError(Exception it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        if (AppLog.DEBUG) {
            // Logged under the job with the tag ERROR and no throwable attached.
            ActivityLog.debug(job, "ERROR", null);
        }
        job.setCallback(null);
    }

    RestoreJobError(JobFragment.Job job) {
        super(1);
        this.job = job;
    }
}
