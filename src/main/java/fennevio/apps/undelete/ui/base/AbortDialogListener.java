/*
 * Handles the positive button of the abort confirmation dialog built in confirmAbort: pressing it
 * moves the chosen job to Cancelled, and setState then queues that job's cancel block.
 */
package fennevio.apps.undelete.ui.base;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AbortDialogListener extends Lambda implements Function1 {
	final JobFragment.Job job;

	AbortDialogListener(final JobFragment.Job job) {
		super(1);
		this.job = job;
	}

	@Override
	public Object invoke(final Object o) {
		onAbort((DialogInterface) o);
		return Unit.INSTANCE;
	}

	public final void onAbort(final DialogInterface it) {
		job.setState(JobState.Cancelled);
	}
}
