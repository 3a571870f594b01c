/*
 * Configures a job's notifications. It switches them to background mode and installs two builders:
 * one for the running state with a pause action, and one for the paused state with a resume
 * action. Both builders reach the fragment through this setup's configurer.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.ui.base.JobNotifications;

final class NotificationSetup extends Lambda implements Function1 {
   final ScanJobConfigurer configurer;

   @Override
   public Object invoke(Object value) {
      this.configureNotification((JobNotifications)value);
      return Unit.INSTANCE;
   }

   public final void configureNotification(JobNotifications notifications) {
      // A null receiver throws before any setting changes.
      Intrinsics.checkParameterIsNotNull(notifications, "$receiver");
      notifications.useBackgroundMode();
      notifications.setRunInit(new PauseActionBuilder(this));
      notifications.setPauseInit(new ResumeActionBuilder(this));
   }

   NotificationSetup(ScanJobConfigurer configurer) {
      super(1);
      this.configurer = configurer;
   }
}
