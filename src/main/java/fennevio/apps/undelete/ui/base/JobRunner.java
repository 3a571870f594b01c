/*
 * Runs one job, started by JobFragment.runJob. It marks the job Running, holds the host activity's
 * wake lock and runs the start block. It then settles the final state, runs the finish and error
 * blocks and removes the job from the fragment's list. An exception from the start block is
 * logged, passed to the error block and reported on the UI thread with a retry dialog. Finally it
 * either chains the progress block as a new job on the same executor and progress view, or hands
 * the view to DetachProgressView on the UI thread.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.ExecutorService;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncContext;
import tiny.lib.log.AppLog;

final class JobRunner extends Lambda<Object> implements Function1<AsyncContext<JobFragment>, Object> {
	final JobFragment fragment;
	final JobFragment.Job job;
	final Function1 block;
	final ProgressNotifier progressHolder;
	final ExecutorService executor;

	JobRunner(final JobFragment fragment, final JobFragment.Job job, final Function1 block, final ProgressNotifier progressHolder, final ExecutorService executor) {
		super(1);
		this.fragment = fragment;
		this.job = job;
		this.block = block;
		this.progressHolder = progressHolder;
		this.executor = executor;
	}

	@Override
	public final Object invoke(final AsyncContext<JobFragment> receiver) {
		Intrinsics.checkNotNullParameter(receiver, "$receiver");

		job.setState(JobState.Running);

		if (AppLog.enabled)
			ActivityLog.info(receiver, "Running job " + String.valueOf(job), null);

		Exception error = null;

		final BaseJobActivity host = fragment.getJobActivity();
		if (host != null) {
			host.acquireWakeLock();
		}

		try {
			job.getStartBlock().invoke();
		} catch (final Exception err) {
			error = err;
			if (0 != 0 && null instanceof CharSequence) {
				ActivityLog.error(receiver, null, err);
			} else {
				ActivityLog.error(receiver, "Error", err);
			}
		}

		// A Cancelled job keeps that state; any other state, Paused included, becomes Finished.
		if (!Intrinsics.areEqual(job.getState(), JobState.Cancelled))
			job.setState(JobState.Finished);

		try {
			job.getFinishBlock().invoke();
		} catch (final Exception err) {
			ActivityLog.error(receiver, "Error", err);
		}

		if (error != null) {
			try {
				job.getErrorBlock().invoke(error);
			} catch (final Exception err) {
				ActivityLog.error(receiver, "Error", err);
			}

			receiver.runOnUiThread(new ReportJobError(error, this, receiver));
		}

		JobFragment.getJobs(fragment).remove(job);
		// The wake lock is released only when this was the last job: with two jobs running, the
		// first to end leaves it held.
		if (JobFragment.getJobs(fragment).isEmpty()) {
			final BaseJobActivity activeHost = fragment.getJobActivity();
			if (activeHost != null) {
				activeHost.releaseWakeLock();
			}
		}

		if (AppLog.enabled)
			ActivityLog.info(receiver, "Job " + String.valueOf(job) + " finished", null);

		final Function1<JobFragment.Job, Unit> nextBlock = job.getProgressBlock();
		final Object result;
		// Without a progress block the chain ends here, and DetachProgressView handles the holder
		// on the UI thread.
		if (nextBlock == null) {
			result = receiver.runOnUiThread(new DetachProgressView(this));
		} else {
			// The next step reuses this holder, so its view stays in place and takes on the new
			// job's notification builders.
			fragment.runJob(executor, nextBlock, progressHolder);
			result = Unit.INSTANCE;
		}
		return result;
	}
}
