package fennevio.apps.undelete.ui.base;

import d.bf;

/**
 * Default error handler. JobRunner still shows the error dialog afterwards.
 */
final class NoOpErrorHandler extends d.c.b.k implements d.c.a.b_2 {

	public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

	NoOpErrorHandler() {
		super(1);
	}

	@Override
	public Object a(final Object o) {
		onError((Exception) o);
		return bf.a;
	}

	public final void onError(final Exception it) {
		d.c.b.j.b(it, "it");
	}
}
