package fennevio.apps.undelete.ui.fragments.restore;

import d.bf;
import fennevio.apps.undelete.ui.base.DisplayPolicy;
import fennevio.apps.undelete.ui.base.JobNotifications;

/**
 * Stateless shared instance that configures the notifications of a scan job.
 */
final class ScanJobInitializer$1 extends d.c.b.k implements d.c.a.b_2 {

    public static final ScanJobInitializer$1 INSTANCE = new ScanJobInitializer$1();

    @Override
    public Object a(Object receiver) {
        this.configure((JobNotifications) receiver);
        return bf.a;
    }

    public final void configure(JobNotifications $this$configure) {
        d.c.b.j.b($this$configure, "$receiver");
        // The scan job never shows its notification.
        $this$configure.setDisplayMode(DisplayPolicy.Never);
    }

    ScanJobInitializer$1() {
        super(1);
    }
}
