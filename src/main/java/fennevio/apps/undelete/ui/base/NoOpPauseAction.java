package fennevio.apps.undelete.ui.base;

import d.bf;

/**
 * Default pause callback, so pausing only pauses the progress view.
 */
final class NoOpPauseAction extends d.c.b.k implements d.c.a.a_2 {

	public static final NoOpPauseAction INSTANCE = new NoOpPauseAction();

	NoOpPauseAction() {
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
