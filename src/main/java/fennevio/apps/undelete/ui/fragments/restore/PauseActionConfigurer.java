/*
 * Fills in the notification shown while the scan runs: a pause button that fires the fragment's
 * pause intent, the app icon, and the content intent from the same fragment intents.
 * NotificationConfigurer passes it to runInit.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.support.v4.app.NotificationCompat;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.JobNotifications;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PauseActionConfigurer extends Lambda implements Function1 {
    final NotificationConfigurer notificationConfigurer;

    @Override
    public Object invoke(Object o) {
        invoke((JobNotifications.NotificationBuilder) o);
        return Unit.INSTANCE;
    }

    public final void invoke(JobNotifications.NotificationBuilder builder) {
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_action_av_pause,
                notificationConfigurer.setup.fragment.getString(R.string.pause_scan),
                notificationConfigurer.setup.fragment.getIntents().getPauseIntent()));
        // Marked ongoing, as is the paused notification that ResumeActionConfigurer builds.
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.ic_app_notify);
        builder.setContentIntent(notificationConfigurer.setup.fragment.getIntents().getContentIntent());
    }

    PauseActionConfigurer(NotificationConfigurer notificationConfigurer) {
        super(1);
        this.notificationConfigurer = notificationConfigurer;
    }
}
