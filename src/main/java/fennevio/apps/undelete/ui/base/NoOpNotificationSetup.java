/*
 * Stateless singleton action applied to a JobNotifications receiver. It only checks that the
 * receiver is not null and returns Unit, so it can stand wherever a set-up block is required but
 * nothing should change.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Default notification set-up block, which hands JobNotifications an initializer that changes nothing.
 */
final class NoOpNotificationSetup extends Lambda implements Function1 {

	public static final NoOpNotificationSetup INSTANCE = new NoOpNotificationSetup();

	NoOpNotificationSetup() {
		super(1);
	}

	@Override
	public Object invoke(final Object o) {
		// The cast fails for any argument that is not a JobNotifications.
		onUpdate((JobNotifications) o);
		return Unit.INSTANCE;
	}

	public final void onUpdate(final JobNotifications receiver) {
		Intrinsics.checkNotNullParameter(receiver, "$receiver");
	}
}
