/*
 * Shared callback for media scanner requests whose completion needs no handling.
 */
package fennevio.apps.undelete.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class NoOpScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final NoOpScanCompletedListener INSTANCE = new NoOpScanCompletedListener();

    /**
     * Ignores both the scanned path and the resulting Uri.
     */
    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
