/*
 * Fills in the notification shown while a scan runs: a pause button sending the fragment's pause
 * intent, the ongoing flag, the app's small icon, and a tap target set to the fragment's content
 * intent.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.JobNotifications;

final class PauseActionBuilder extends Lambda implements Function1 {
   final NotificationSetup setup;

   @Override
   public Object invoke(Object value) {
      this.addPauseAction((JobNotifications.JobNotificationBuilder)value);
      return Unit.INSTANCE;
   }

   public final void addPauseAction(JobNotifications.JobNotificationBuilder builder) {
      Intrinsics.checkParameterIsNotNull(builder, "$receiver");
      // The label and both intents are read from the fragment each time the builder runs.
      builder.addAction(new android.support.v4.app.NotificationCompat.Action(R.drawable.ic_action_av_pause, this.setup.configurer.fragment.getString(R.string.pause_scan), this.setup.configurer.fragment.getIntents().getPauseIntent()));
      // An ongoing notification cannot be swiped away by the user while the scan runs.
      builder.setOngoing(true);
      builder.setSmallIcon(R.drawable.ic_app_notify);
      builder.setContentIntent(this.setup.configurer.fragment.getIntents().getContentIntent());
   }

   PauseActionBuilder(NotificationSetup setup) {
      super(1);
      this.setup = setup;
   }
}
