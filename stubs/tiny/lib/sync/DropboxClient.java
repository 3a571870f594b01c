// Stand-in for the Dropbox client (tiny.lib.sync over the Dropbox SDK; no account is reachable here): files are
// "uploaded" into the "dropbox" folder under the folder named by the system property "undelete.cloud.dir".
package tiny.lib.sync;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.dropbox.client2.ProgressListener;

/**
 * Uploads files to a Dropbox path. The transfer runs on the calling thread; the callback hears its
 * start, then its completion or error.
 */
public class DropboxClient {
    /** The error code of a failed transfer. */
    public static final int ERROR_IO = -1;

    public interface UploadCallback {
        void onStart(String path);

        void onComplete(String path);

        void onError(String path, int errorCode);
    }

    /** Stores length bytes of the stream at path (folders are created), replacing what was there. */
    public void upload(InputStream stream, long length, String path, UploadCallback callback, ProgressListener progress) {
        callback.onStart(path);
        try {
            File root = CloudFolder.root("dropbox");
            File target = new File(root, path.startsWith("/") ? path.substring(1) : path);
            CloudFolder.copy(stream, target, length, progress);
        } catch (IOException e) {
            callback.onError(path, ERROR_IO);
            return;
        }
        callback.onComplete(path);
    }
}
