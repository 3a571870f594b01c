/*
 * Lets other apps read a file that RecoveryManager lists, through a content URI that
 * Companion.getUri builds. Every call turns the URI's first path segment into a file through
 * fileOf. When that fails, getType and query answer null and openFile throws
 * FileNotFoundException. openFile hands out a read-only descriptor, and query answers the openable
 * columns that receiving apps ask for.
 */
package fennevio.apps.undelete.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.util.RecoveryManager;

/**
 * Serves the bytes of a recovered file to the app a preview is shared with. The URI carries the
 * file's index in RecoveryManager and its file name: content://AUTHORITY/index/name. Read only.
 */
public final class FileObjectContentProvider extends ContentProvider {
    public static final String AUTHORITY = "fennevio.apps.undelete.files";

    public static final class Companion {
        /**
         * For a file at index 3 named IMG_1.jpg the path is 3/IMG_1.jpg; appendPath encodes
         * characters such as spaces in the name.
         */
        public final Uri getUri(FileObject file) {
            return new Uri.Builder().scheme("content").authority(AUTHORITY)
                    .appendPath(String.valueOf(file.getIndex())).appendPath(file.getFileName()).build();
        }

        private Companion() {
        }
    }

    public static final Companion companion = new Companion();

    /** The file the URI names, or null when RecoveryManager no longer has it. */
    private static FileObject fileOf(Uri uri) {
        try {
            // Only the first segment takes part in the look-up; a missing or non-numeric segment,
            // or any runtime error from the look-up, yields null.
            return RecoveryManager.getInstance().getFile(Integer.parseInt(uri.getPathSegments().get(0)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        FileObject file = fileOf(uri);
        return file != null ? file.getMimeType() : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        FileObject file = fileOf(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The requested mode is not consulted: the descriptor handed out is always read-only.
        try {
            return file.openFileDescriptor();
        } catch (Exception e) {
            // openFile may only throw FileNotFoundException, so any other failure is wrapped, with
            // the original kept as the cause.
            throw (FileNotFoundException) new FileNotFoundException(uri.toString()).initCause(e);
        }
    }

    /** The display name and size that receiving apps ask for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        FileObject file = fileOf(uri);
        if (file == null) {
            return null;
        }
        // Requested columns it does not know get null, so a projection of _data and _display_name
        // gives a row of null and the file name.
        String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = OpenableColumns.DISPLAY_NAME.equals(columns[i]) ? file.getFileName() : OpenableColumns.SIZE.equals(columns[i]) ? (Object) file.getSize() : null;
        }
        // One row, since a URI names a single file.
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
