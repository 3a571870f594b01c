package fennevio.apps.undelete.ui.base;

import d.Unit;
import d.c.a.Function0;
import d.c.b.Lambda;

/**
 * Shared do-nothing callback, used when the caller leaves onPurchased at its default.
 */
final class NoOpCallback extends Lambda implements Function0
	{
	public  final static NoOpCallback INSTANCE = new NoOpCallback();

	@Override public Object
	invoke()
		{
		doNothing();
		return Unit.a;
		}

	public final void
	doNothing()
		{
		}

	/**
	 * Arity 0: the callback takes no arguments.
	 */
	NoOpCallback()
		{ super( (int) 0x0 ); }
	}
