package fennevio.apps.undelete.ui.base;

import d.bf;

/**
 * Default finish block. JobRunner calls the finish block after every run, failed or not.
 */
final class NoOpFinishAction extends d.c.b.k implements d.c.a.a_2 {

	public static final NoOpFinishAction INSTANCE = new NoOpFinishAction();

	NoOpFinishAction() {
		super(0);
	}

	@Override
	public Object a() {
		run();
		return bf.a;
	}

	public final void run() {
	}

}
