// Stand-in support for the cloud clients (Google Drive, Dropbox; accounts not reachable here): the folder of this
// machine that holds what is "uploaded", named by the system property "undelete.cloud.dir".
package tiny.lib.sync;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.dropbox.client2.ProgressListener;

/**
 * The local folder standing in for the cloud accounts, and the copy that fills it.
 */
final class CloudFolder {
    /** The system property naming the folder; by default "undelete-cloud" in the temporary folder. */
    static final String CLOUD_DIR_PROPERTY = "undelete.cloud.dir";

    private CloudFolder() {
    }

    static File root(String account) {
        File dir = new File(System.getProperty(CLOUD_DIR_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "undelete-cloud").getPath()), account);
        dir.mkdirs();
        return dir;
    }

    /** Copies the stream into the file (replacing it), reporting progress when a listener is given. */
    static void copy(InputStream in, File to, long total, ProgressListener progress) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(done, total);
                }
            }
        }
    }
}
