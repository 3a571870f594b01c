package fennevio.apps.undelete.ui.base;

import android.content.DialogInterface;

import d.bf;

/**
 * Retry button of the error dialog, attached only for non-fatal errors. Clicking it calls the
 * retry action; for a failed job that schedules the job again.
 */
final class RetryListener extends d.c.b.k implements d.c.a.b_2 {
	final JobFragment fragment;
	final String message;
	final boolean fatal;
	final int retryText;
	final d.c.a.a_2 retry;
	final int closeText;

	RetryListener(final JobFragment fragment, final String message, final boolean fatal, final int retryText, final d.c.a.a_2 retry, final int closeText) {
		super(1);
		this.fragment = fragment;
		this.message = message;
		this.fatal = fatal;
		this.retryText = retryText;
		this.retry = retry;
		this.closeText = closeText;
	}

	@Override
	public Object a(final Object o) {
		onRetry((DialogInterface) o);
		return bf.a;
	}

	public final void onRetry(final DialogInterface it) {
		retry.a();
	}
}
