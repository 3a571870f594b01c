/*
 * One process-wide locator that keeps no connection of its own. Each call fetches the service anew
 * through RootService.connect and forwards to it, so failures surface as RemoteException from
 * whichever call meets them.
 */
package fennevio.apps.undelete.storage.svc;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;

/**
 * The app's client of its privileged storage service: get() for the client, getService() for the
 * service connection (RootService) itself.
 */
public final class ServiceLocator {

    private static ServiceLocator instance;

    private ServiceLocator() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized ServiceLocator get() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public static StorageService getService() {
        return RootService.connect();
    }

    /** A fresh, modifiable list of the device's volumes. */
    public List<StorageVolume> getVolumes() throws RemoteException {
        // Copied so that callers can change the list without touching the one the service
        // returned.
        return new ArrayList<>(getService().getVolumes());
    }

    public FileSystem open(StorageVolume volume, boolean appData) throws RemoteException {
        return getService().openFileSystem(volume, appData);
    }

    public void reload() throws RemoteException {
        getService().reload();
    }

    public RemoteDatabase openRemoteDatabase(String path) throws RemoteException {
        return getService().openDatabase(path);
    }
}
