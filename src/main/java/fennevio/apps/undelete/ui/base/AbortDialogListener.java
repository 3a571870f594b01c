package fennevio.apps.undelete.ui.base;

import android.content.DialogInterface;

import d.bf;

/**
 * Positive button of confirmAbort. It cancels the job, which runs the job's cancel block on the
 * executor.
 */
final class AbortDialogListener extends d.c.b.k implements d.c.a.b_2 {
	final JobFragment.Job job;

	AbortDialogListener(final JobFragment.Job job) {
		super(1);
		this.job = job;
	}

	@Override
	public Object a(final Object o) {
		onAbort((DialogInterface) o);
		return bf.a;
	}

	public final void onAbort(final DialogInterface it) {
		job.setState(JobState.Cancelled);
	}
}
