/*
 * Declares what the app asks of the storage service on one opened volume: two kinds of scan with
 * abort, pause and resume, saving one found file, checking write access, mounting found files
 * where FileObject can open them, and closing. Every method may throw RemoteException because each
 * call goes to the service.
 */
package fennevio.apps.undelete.storage;

import android.os.RemoteException;

/**
 * An opened volume, served by the privileged storage service (svc.ServiceLocator.open). Scans run
 * synchronously and report through the callback; abort, pause and resume may come from other
 * threads while a scan runs.
 */
public interface FileSystem {

    /** Journal scan: files the file system still records, with their block lists. */
    void performFastScan(ScanCallback callback) throws RemoteException;

    /** Carving scan for the FileType ordinals in types; flags 512 asks for the fast variant. */
    void performDeepScan(ScanCallback callback, int flags, int[] types) throws RemoteException;

    void abortFastScan() throws RemoteException;

    void abortDeepScan() throws RemoteException;

    void pauseScan() throws RemoteException;

    void resumeScan() throws RemoteException;

    boolean isPaused() throws RemoteException;

    /** Writes the file's bytes to destPath with the service's rights. */
    void saveFile(FileObject file, String destPath, SaveCallback callback) throws RemoteException;

    /** Whether the service could create or write the file or folder at path. */
    boolean canPossiblyWrite(String path) throws RemoteException;

    /** Mounts the found files at mountPoint (as "id.extension") for the given owner and mode. */
    void mount(String device, String mountPoint, int uid, int gid, int mode) throws RemoteException;

    void close() throws RemoteException;
}
