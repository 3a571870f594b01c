/*
 * Sets a notification builder's content title to the fragment's scan-paused string, reaching the
 * fragment through the resume builder that installs this block.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.support.v4.app.NotificationCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;

final class PausedTitleSetter extends Lambda implements Function1 {
   final ResumeActionBuilder resumeBuilder;

   @Override
   public Object invoke(Object value) {
      this.setPausedTitle((NotificationCompat.Builder)value);
      return Unit.INSTANCE;
   }

   public final void setPausedTitle(NotificationCompat.Builder builder) {
      Intrinsics.checkParameterIsNotNull(builder, "$receiver");
      // The string is looked up each time the block runs, not once when the block is built.
      builder.setContentTitle(this.resumeBuilder.setup.configurer.fragment.getString(R.string.scan_paused));
   }

   PausedTitleSetter(ResumeActionBuilder resumeBuilder) {
      super(1);
      this.resumeBuilder = resumeBuilder;
   }
}
