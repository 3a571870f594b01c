/*
 * Function that does nothing and returns Unit; the unlock dialog uses it as the onPurchased
 * default when bit 32 of the mask is set.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpCallback extends Lambda implements Function0
	{
	public  final static NoOpCallback INSTANCE = new NoOpCallback();

	@Override public Object
	invoke()
		{
		doNothing();
		return Unit.INSTANCE;
		}

	public final void
	doNothing()
		{
		}

	NoOpCallback()
		{ super( 0 ); }
	}
