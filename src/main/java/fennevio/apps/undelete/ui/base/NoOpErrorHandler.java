/*
 * Default error block of a Job: it rejects a null exception through checkNotNullParameter and
 * otherwise does nothing, so JobRunner can always call an error block.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpErrorHandler extends Lambda implements Function1 {

	public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

	NoOpErrorHandler() {
		super(1);
	}

	@Override
	public Object invoke(final Object o) {
		onError((Exception) o);
		return Unit.INSTANCE;
	}

	public final void onError(final Exception it) {
		Intrinsics.checkNotNullParameter(it, "it");
	}
}
