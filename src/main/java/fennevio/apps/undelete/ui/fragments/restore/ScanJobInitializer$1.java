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
final class ScanJobInitializer$1 extends Lambda implements Function1 {

    public static final ScanJobInitializer$1 INSTANCE = new ScanJobInitializer$1();

    @Override
    public Object invoke(Object receiver) {
        this.configure((JobNotifications) receiver);
        return Unit.INSTANCE;
    }

    public final void configure(JobNotifications $this$configure) {
        Intrinsics.checkParameterIsNotNull($this$configure, "$receiver");
        // The scan job never shows its notification.
        $this$configure.setDisplayMode(DisplayPolicy.Never);
    }

    ScanJobInitializer$1() {
        super(1);
    }
}
