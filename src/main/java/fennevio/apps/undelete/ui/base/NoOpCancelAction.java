package fennevio.apps.undelete.ui.base;

import d.bf;

/**
 * Default cancel callback, so cancelling only changes the state and the notification.
 */
final class NoOpCancelAction extends d.c.b.k implements d.c.a.a_2 {

	public static final NoOpCancelAction INSTANCE = new NoOpCancelAction();

	NoOpCancelAction() {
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
