package fennevio.apps.undelete.ui.base;

import d.bf;

/**
 * Default start block, so a job whose init sets none finishes immediately.
 */
final class NoOpStartAction extends d.c.b.k implements d.c.a.a_2 {

	public static final NoOpStartAction INSTANCE = new NoOpStartAction();

	NoOpStartAction() {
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
