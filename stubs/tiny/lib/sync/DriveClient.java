// Stand-in for the Google Drive client (tiny.lib.sync over Drive v2; no account is reachable here): folders and
// files live in the "drive" folder under the folder named by the system property "undelete.cloud.dir". A file's
// id is its path there ("root" is the top folder).
package tiny.lib.sync;

import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists, creates and writes Drive files. Each call runs on the calling thread; the callback hears
 * its start, then its result or error.
 */
public class DriveClient {
    public static final String ROOT_ID = "root";
    public static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    /** The error code of a failed operation. */
    public static final int ERROR_IO = -1;
    /** The error code for an id that names no file or folder. */
    public static final int ERROR_NOT_FOUND = -2;

    public interface ListCallback {
        void onStart();

        void onResult(List<? extends File> children);

        void onError(int errorCode);
    }

    public interface CreateCallback {
        void onStart(String title);

        void onSuccess(String path, File result);

        void onError(String title, int errorCode);
    }

    public interface UpdateCallback {
        void onStart(String fileId);

        void onSuccess(String fileId, File result);

        void onError(String fileId, int errorCode);
    }

    private java.io.File local(String id) {
        java.io.File root = CloudFolder.root("drive");
        return id == null || ROOT_ID.equals(id) ? root : new java.io.File(root, id);
    }

    private File model(java.io.File f) throws IOException {
        String root = CloudFolder.root("drive").getCanonicalPath();
        String id = f.getCanonicalPath().substring(root.length() + 1).replace(java.io.File.separatorChar, '/');
        File m = new File();
        m.setId(id);
        m.setTitle(f.getName());
        m.setExplicitlyTrashed(false);
        if (f.isDirectory()) {
            m.setMimeType(FOLDER_MIME_TYPE);
        } else {
            m.setFileSize(f.length());
        }
        return m;
    }

    /** The files and folders in the folder with this id ("root" or null for the top folder). */
    public void listChildren(String folderId, ListCallback callback) {
        callback.onStart();
        List<File> children = new ArrayList<>();
        try {
            java.io.File dir = local(folderId);
            java.io.File[] files = dir.listFiles();
            if (files == null) {
                callback.onError(ERROR_NOT_FOUND);
                return;
            }
            for (java.io.File f : files) {
                children.add(model(f));
            }
        } catch (IOException e) {
            callback.onError(ERROR_IO);
            return;
        }
        callback.onResult(children);
    }

    /** Creates a file with the stream's bytes in the folder; an existing one of that title is replaced. */
    public void insertFile(InputStream stream, String title, String folderId, CreateCallback callback) {
        callback.onStart(title);
        File result;
        try {
            java.io.File dir = local(folderId);
            if (!dir.isDirectory()) {
                callback.onError(title, ERROR_NOT_FOUND);
                return;
            }
            java.io.File f = new java.io.File(dir, title);
            CloudFolder.copy(stream, f, -1, null);
            result = model(f);
        } catch (IOException e) {
            callback.onError(title, ERROR_IO);
            return;
        }
        callback.onSuccess(result.getId(), result);
    }

    /** Replaces the content of the file with this id. */
    public void updateFile(InputStream stream, String fileId, File metadata, UpdateCallback callback) {
        callback.onStart(fileId);
        File result;
        try {
            java.io.File f = local(fileId);
            if (!f.isFile()) {
                callback.onError(fileId, ERROR_NOT_FOUND);
                return;
            }
            CloudFolder.copy(stream, f, -1, null);
            result = model(f);
        } catch (IOException e) {
            callback.onError(fileId, ERROR_IO);
            return;
        }
        callback.onSuccess(fileId, result);
    }

    /** Creates a folder with this title in the parent folder (or returns the one that exists). */
    public void createFolder(String title, String parentId, CreateCallback callback) {
        callback.onStart(title);
        File result;
        try {
            java.io.File parent = local(parentId);
            java.io.File dir = new java.io.File(parent, title);
            if (!parent.isDirectory() || !(dir.isDirectory() || dir.mkdir())) {
                callback.onError(title, ERROR_NOT_FOUND);
                return;
            }
            result = model(dir);
        } catch (IOException e) {
            callback.onError(title, ERROR_IO);
            return;
        }
        callback.onSuccess(result.getId(), result);
    }
}
