package fennevio.apps.undelete.ui.base;

import android.support.v4.app.NotificationManagerCompat;

import tiny.lib.kt.android.app.KtApplication;

/**
 * Supplies the notification manager on first use. It is bound to the application context, so it
 * does not depend on any activity.
 */
final class NotificationManagerProvider extends d.c.b.k implements d.c.a.a_2 {

	public static final NotificationManagerProvider INSTANCE = new NotificationManagerProvider();

	NotificationManagerProvider() {
		super(0);
	}

	@Override
	public Object a() {
		return getManager();
	}

	public final NotificationManagerCompat getManager() {
		return NotificationManagerCompat.from(KtApplication.instance);
	}
}
