package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.ui.base.JobFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Configures the deep scan job.
 * {@code items} are the volumes to scan; when null or empty, the data volume
 * or else the user volumes are scanned.
 */
final class ScanJobConfigurer extends Lambda implements Function1 {
    final BaseRestoreSupportFragment fragment;
    final List items;

    @Override
    public Object invoke(Object o) {
        invoke((JobFragment.Job) o);
        return Unit.INSTANCE;
    }

    /**
     * Wires every job hook to this configurer's fragment, so start, cancel, pause, resume and
     * detach all share the fragment's single storage reference.
     */
    public final void invoke(JobFragment.Job job) {
        job.setNotificationSetup(new NotificationSetup(this));
        job.setCancellable(false);
        job.startBlock(new DeepScanAction(this, job));
        job.cancelBlock(new AbortScanAction(this, job));
        job.pauseBlock(new PauseScanAction(this));
        job.resumeBlock(new ResumeScanAction(this));
        job.detachBlock(new DetachScanAction(this));
    }

    ScanJobConfigurer(BaseRestoreSupportFragment fragment, List items) {
        super(1);
        this.fragment = fragment;
        this.items = items;
    }
}
