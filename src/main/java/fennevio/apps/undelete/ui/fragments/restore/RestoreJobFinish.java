/*
 * Supplies the restore job's finish block, which clears the callback of the job it was built for
 * each time it is invoked.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.ui.base.JobFragment;

final class RestoreJobFinish extends Lambda implements Function0 {
    final JobFragment.Job job;

    @Override
    public Object invoke() {
        clearCallback();
        return Unit.INSTANCE;
    }

    public final void clearCallback() {
        job.setCallback(null);
    }

    RestoreJobFinish(JobFragment.Job job) {
        // Arity zero: the block takes no arguments.
        super(0);
        this.job = job;
    }
}
