/*
 * Detach block of the scan job. It releases whatever storage the fragment currently holds,
 * matching the acquire in DeepScanAction, and passes a null storage on unchanged.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DetachScanAction extends Lambda implements Function0 {
    final ScanJobConfigurer configurer;

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        configurer.fragment.releaseStorage(configurer.fragment.getStorage());
    }

    DetachScanAction(ScanJobConfigurer configurer) {
        super(0);
        this.configurer = configurer;
    }
}
