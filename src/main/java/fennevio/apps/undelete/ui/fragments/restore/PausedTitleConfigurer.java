/*
 * Sets the title of the paused-scan notification to the scan-paused text; ResumeActionConfigurer
 * installs it as the init block of that notification's builder. It reaches the fragment through
 * the resume configurer, then its notification configurer, then that one's setup.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.support.v4.app.NotificationCompat;

import fennevio.apps.undelete.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PausedTitleConfigurer extends Lambda implements Function1 {
    final ResumeActionConfigurer resumeConfigurer;

    @Override
    public Object invoke(Object o) {
        invoke((NotificationCompat.Builder) o);
        return Unit.INSTANCE;
    }

    public final void invoke(NotificationCompat.Builder builder) {
        builder.setContentTitle(resumeConfigurer.notificationConfigurer.setup.fragment.getString(R.string.scan_paused));
    }

    PausedTitleConfigurer(ResumeActionConfigurer resumeConfigurer) {
        super(1);
        this.resumeConfigurer = resumeConfigurer;
    }
}
