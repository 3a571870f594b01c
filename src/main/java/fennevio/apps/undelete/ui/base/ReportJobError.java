/*
 * Runs on the UI thread with the fragment after a job's start block throws, and shows the error
 * dialog for that exception. Mask 12 gives both buttons the default retry and close labels. Retry
 * starts a fresh job from the runner's original setup block, with a new progress view on the
 * fragment's default executor.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import tiny.lib.kt.android.AsyncContext;

final class ReportJobError extends Lambda implements Function1 {
	final Exception error;
	final JobRunner runner;
	final AsyncContext context;

	ReportJobError(final Exception error, final JobRunner runner, final AsyncContext context) {
		super(1);
		this.error = error;
		this.runner = runner;
		this.context = context;
	}

	@Override
	public Object invoke(final Object o) {
		report((JobFragment) o);
		return Unit.INSTANCE;
	}

	public final void report(final JobFragment fragment) {
		final class RetryJob extends Lambda implements Function0 {
			RetryJob() {
				super(0);
			}

			@Override
			public Object invoke() {
				run();
				return Unit.INSTANCE;
			}

			public final void run() {
				fragment.runJob(ReportJobError.this.runner.block);
			}
		}

		JobFragment.showError$default(fragment, error, new RetryJob(), 0, 0, 12);
	}
}
