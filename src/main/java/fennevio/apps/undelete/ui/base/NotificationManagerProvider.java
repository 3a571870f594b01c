/*
 * Supplier for JobFragment's lazy notification manager. On first read it builds a
 * NotificationManagerCompat, passing the shared HandlerContext instance as the Context.
 */
package fennevio.apps.undelete.ui.base;

import android.support.v4.app.NotificationManagerCompat;

import tiny.lib.kt.android.net.HandlerContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NotificationManagerProvider extends Lambda implements Function0 {

	public static final NotificationManagerProvider INSTANCE = new NotificationManagerProvider();

	NotificationManagerProvider() {
		super(0);
	}

	@Override
	public Object invoke() {
		return getManager();
	}

	public final NotificationManagerCompat getManager() {
		return NotificationManagerCompat.from(HandlerContext.instance);
	}
}
