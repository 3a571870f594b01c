package fennevio.apps.undelete.ui.base;

import d.bf;

import tiny.lib.kt.android.AsyncContext;

/**
 * Shows a failed job's error on the UI thread. Retry schedules the original init block again as a
 * new job with a fresh progress view.
 */
final class ReportJobError extends d.c.b.k implements d.c.a.b_2 {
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
	public Object a(final Object o) {
		report((JobFragment) o);
		return bf.a;
	}

	public final void report(final JobFragment fragment) {
		final class RetryJob extends d.c.b.k implements d.c.a.a_2 {
			RetryJob() {
				super(0);
			}

			@Override
			public Object a() {
				invoke();
				return bf.a;
			}

			public final void invoke() {
				fragment.runJob(ReportJobError.this.runner.block);
			}
		}

		// Mask 12 selects the default retry and close texts.
		JobFragment.showError$default(fragment, error, new RetryJob(), 0, 0, 12);
	}
}
