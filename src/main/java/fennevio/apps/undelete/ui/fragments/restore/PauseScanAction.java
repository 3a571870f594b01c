/*
 * Pause block of the scan job. It tells the file system the fragment currently holds to pause its
 * scan, and does nothing when the fragment has no storage. Any exception from the call is rethrown
 * unchanged and unwrapped, checked ones included.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.storage.FileSystem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PauseScanAction extends Lambda implements Function0 {
    final ScanJobConfigurer configurer;

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        try {
            FileSystem storage = configurer.fragment.getStorage();
            if (storage != null) {
                storage.pauseScan();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    PauseScanAction(ScanJobConfigurer configurer) {
        super(0);
        this.configurer = configurer;
    }

    // Rethrows any throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
