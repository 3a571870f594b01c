package fennevio.apps.undelete.ui.base;

import d.bf;

/**
 * Runs on the UI thread after the last job of a chain, to detach its progress view.
 */
final class RunOnFragment extends d.c.b.k implements d.c.a.b_2 {
	final JobRunner runner;

	RunOnFragment(final JobRunner runner) {
		super(1);
		this.runner = runner;
	}

	@Override
	public Object a(final Object o) {
		invoke((JobFragment) o);
		return bf.a;
	}

	public final void invoke(final JobFragment receiver) {
		d.c.b.j.b(receiver, "$receiver");
		receiver.removeProgressHolder(runner.progressHolder);
	}
}
