/*
 * Sets up the restore job's notifications: background mode, a Pause action while running, and a
 * Resume action with a paused title while paused. The two builders reach the fragment through this
 * object's setup field.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.ui.base.JobNotifications;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotificationConfigurer extends Lambda implements Function1 {
    final RestoreJobSetup setup;

    @Override
    public Object invoke(Object o) {
        invoke((JobNotifications) o);
        return Unit.INSTANCE;
    }

    public final void invoke(JobNotifications notifications) {
        notifications.useBackgroundMode();
        notifications.runInit(new PauseActionConfigurer(this));
        notifications.pauseInit(new ResumeActionConfigurer(this));
    }

    NotificationConfigurer(RestoreJobSetup setup) {
        super(1);
        this.setup = setup;
    }
}
