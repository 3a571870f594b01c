/*
 * What the app asks of its privileged service. ServiceLocator forwards its calls here. Databases
 * come back as a RemoteDatabase whose queries return CellReaders, while files come back as
 * descriptors for the caller to read.
 */
package fennevio.apps.undelete.storage.svc;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.List;

import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;

/**
 * The privileged (root) storage service the app talks to: the device's raw volumes, opening one as
 * a FileSystem, another app's files and databases, and app-ops.
 */
public interface StorageService {

    /**
     * The volumes as last listed. Like every method here, it throws RemoteException when the call
     * to the service fails.
     */
    List<StorageVolume> getVolumes() throws RemoteException;

    /** Lists the volumes again on the next getVolumes. */
    void reload() throws RemoteException;

    /** Opens a volume; appData asks for the mode the app-data deep scan uses. Null if it cannot. */
    FileSystem openFileSystem(StorageVolume volume, boolean appData) throws RemoteException;

    /** Opens any file of the device read-only. */
    ParcelFileDescriptor openFile(String path) throws RemoteException;

    /** Opens a SQLite database of the device, served back through RemoteDatabase. */
    RemoteDatabase openDatabase(String path) throws RemoteException;

    /** AppOpsManager.setMode(op, uid, packageName, mode) with the service's rights. */
    void setOpMode(int op, int uid, String packageName, int mode) throws RemoteException;
}
