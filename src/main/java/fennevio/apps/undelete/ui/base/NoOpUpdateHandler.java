package fennevio.apps.undelete.ui.base;

import d.bf;

/**
 * Default event block, which hands JobNotifications an initializer that changes nothing.
 */
final class NoOpUpdateHandler extends d.c.b.k implements d.c.a.b_2 {

	public static final NoOpUpdateHandler INSTANCE = new NoOpUpdateHandler();

	NoOpUpdateHandler() {
		super(1);
	}

	@Override
	public Object a(final Object o) {
		onUpdate((JobNotifications) o);
		return bf.a;
	}

	public final void onUpdate(final JobNotifications receiver) {
		d.c.b.j.b(receiver, "$receiver");
	}
}
