/*
 * Handles the positive button of a non-fatal error dialog from showError. Pressing it calls the
 * retry function passed to showError; ReportJobError's retry, for example, starts the failed job
 * again. The other fields hold copies of the dialog's arguments.
 */
package fennevio.apps.undelete.ui.base;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RetryListener extends Lambda implements Function1 {
	final JobFragment fragment;
	final String message;
	final boolean fatal;
	final int retryText;
	final Function0 retry;
	final int closeText;

	RetryListener(final JobFragment fragment, final String message, final boolean fatal, final int retryText, final Function0 retry, final int closeText) {
		super(1);
		this.fragment = fragment;
		this.message = message;
		this.fatal = fatal;
		this.retryText = retryText;
		this.retry = retry;
		this.closeText = closeText;
	}

	@Override
	public Object invoke(final Object o) {
		onRetry((DialogInterface) o);
		return Unit.INSTANCE;
	}

	public final void onRetry(final DialogInterface it) {
		retry.invoke();
	}
}
