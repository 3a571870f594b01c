/*
 * Fills in the notification shown while a scan is paused: a play button sending the fragment's
 * resume intent, the ongoing flag, the app's icon, and a tap target set to the content intent. It
 * also adds an init block that sets the paused title. It differs from PauseActionBuilder only in
 * its action and in this extra block.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.JobNotifications;

final class ResumeActionBuilder extends Lambda implements Function1 {
   final NotificationSetup setup;

   @Override
   public Object invoke(Object value) {
      this.addResumeAction((JobNotifications.JobNotificationBuilder)value);
      return Unit.INSTANCE;
   }

   public final void addResumeAction(JobNotifications.JobNotificationBuilder builder) {
      Intrinsics.checkParameterIsNotNull(builder, "$receiver");
      builder.addAction(new android.support.v4.app.NotificationCompat.Action(R.drawable.ic_action_av_play, this.setup.configurer.fragment.getString(R.string.resume_in_background), this.setup.configurer.fragment.getIntents().getResumeIntent()));
      builder.setOngoing(true);
      builder.setSmallIcon(R.drawable.ic_app_notify);
      builder.setContentIntent(this.setup.configurer.fragment.getIntents().getContentIntent());
      // The paused title is set by a block that receives the underlying
      // NotificationCompat.Builder, not by a call on this builder.
      builder.setInitBlock(new PausedTitleSetter(this));
   }

   ResumeActionBuilder(NotificationSetup setup) {
      super(1);
      this.setup = setup;
   }
}
