package fennevio.apps.undelete.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class NoOpScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * One shared stateless listener; scan results, including the path and uri, are ignored.
     */
    public static final NoOpScanCompletedListener instance = new NoOpScanCompletedListener();
    public static final NoOpScanCompletedListener INSTANCE = instance;

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
