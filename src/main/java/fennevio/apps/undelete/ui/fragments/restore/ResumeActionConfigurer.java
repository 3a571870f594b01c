/*
 * Fills in the notification shown while the scan is paused: a play button bound to the fragment's
 * resume intent, the app icon, the content intent, and a paused title. NotificationConfigurer
 * hands it to pauseInit; it is the paused-state counterpart of PauseActionConfigurer.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.support.v4.app.NotificationCompat;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.JobNotifications;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResumeActionConfigurer extends Lambda implements Function1 {
    final NotificationConfigurer notificationConfigurer;

    @Override
    public Object invoke(Object o) {
        invoke((JobNotifications.NotificationBuilder) o);
        return Unit.INSTANCE;
    }

    public final void invoke(JobNotifications.NotificationBuilder builder) {
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_action_av_play,
                notificationConfigurer.setup.fragment.getString(R.string.resume_in_background),
                notificationConfigurer.setup.fragment.getIntents().getResumeIntent()));
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.ic_app_notify);
        builder.setContentIntent(notificationConfigurer.setup.fragment.getIntents().getContentIntent());
        // The title is not set on this builder directly but through an init block that receives a
        // NotificationCompat.Builder.
        builder.setInitBlock(new PausedTitleConfigurer(this));
    }

    ResumeActionConfigurer(NotificationConfigurer notificationConfigurer) {
        super(1);
        this.notificationConfigurer = notificationConfigurer;
    }
}
