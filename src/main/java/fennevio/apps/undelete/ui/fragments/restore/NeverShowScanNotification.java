/*
 * Sets a scan job's notification display mode to Never when it is invoked with the job's
 * JobNotifications as receiver, and returns Unit.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import fennevio.apps.undelete.ui.base.DisplayPolicy;
import fennevio.apps.undelete.ui.base.JobNotifications;

/**
 * Stateless shared instance that configures the notifications of a scan job.
 */
final class NeverShowScanNotification extends Lambda implements Function1 {

    public static final NeverShowScanNotification INSTANCE = new NeverShowScanNotification();

    @Override
    public Object invoke(Object receiver) {
        // The receiver must be a JobNotifications; any other type fails the cast.
        this.configure((JobNotifications) receiver);
        return Unit.INSTANCE;
    }

    public final void configure(JobNotifications notifications) {
        // A null receiver throws here, before any setting changes.
        Intrinsics.checkParameterIsNotNull(notifications, "$receiver");
        // The scan job never shows its notification.
        notifications.setDisplayMode(DisplayPolicy.Never);
    }

    NeverShowScanNotification() {
        super(1);
    }
}
