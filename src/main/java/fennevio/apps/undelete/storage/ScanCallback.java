/*
 * Declares the reports a running scan sends to its listener: progress with a message, errors with
 * a code, found files, and block lists delivered in chunks. Adapter ignores all of them.
 */
package fennevio.apps.undelete.storage;

/**
 * What a scan of a file system reports. progress runs 0..10000 (-1 when unknown). A fast-scan file
 * is announced with onFileBlocksStart and its block list completed by onFileBlocksContinue calls;
 * other files come through onFileFound.
 */
public interface ScanCallback {

    /**
     * A progress of 5000 means half done; -1 means the share is unknown.
     */
    void onProgress(int progress, String message);

    void onError(int code, String message);

    void onFileFound(FileObject file);

    void onFileBlocksStart(FileObject file, int total, long[] offsets, int count);

    void onFileBlocksContinue(FileObject file, int offset, long[] offsets, int count);

    /** Ignores every report; subclasses override what they need. */
    class Adapter implements ScanCallback {
        @Override
        public void onProgress(int progress, String message) {
        }

        @Override
        public void onError(int code, String message) {
        }

        @Override
        public void onFileFound(FileObject file) {
        }

        @Override
        public void onFileBlocksStart(FileObject file, int total, long[] offsets, int count) {
        }

        @Override
        public void onFileBlocksContinue(FileObject file, int offset, long[] offsets, int count) {
        }
    }
}
