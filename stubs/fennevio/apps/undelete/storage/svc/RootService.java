// Stand-in for the app's privileged storage service, which on a device runs as root in its own
// process: it lists the raw volumes, opens them as file systems, opens other apps' files and
// databases and sets app-ops. Here it works on a folder of this machine, named by the system
// property "undelete.device.dir" (default: stubs/sample-device under the working directory).
// Each top-level folder there is a volume with the same device path (/data, /system ...); under
// mnt/, storage/ and mnt/media_rw/ each sub-folder is a volume (/mnt/sdcard ...). Device paths
// given to the service are looked up in that folder. Every file in it stands for a deleted file.
package fennevio.apps.undelete.storage.svc;

import android.database.sqlite.SQLiteDatabase;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.storage.sqlite.DatabaseWrapper;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;

public final class RootService implements StorageService {

    public static final String DEVICE_DIR_PROPERTY = "undelete.device.dir";
    private static final List<String> CONTAINERS = Arrays.asList("mnt", "storage", "mnt/media_rw");
    private static RootService instance;
    private static final Map<String, Long> ids = new ConcurrentHashMap<>();
    private static final Map<Long, File> files = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    private List<StorageVolume> volumes;
    private final Map<String, Integer> opModes = new HashMap<>();

    public static synchronized StorageService connect() {
        if (instance == null) {
            instance = new RootService();
        }
        return instance;
    }

    public static File deviceDir() {
        return new File(System.getProperty(DEVICE_DIR_PROPERTY, "stubs/sample-device")).getAbsoluteFile();
    }

    /** The file of this machine for a device path; a path outside the device folder is kept. */
    static File toLocal(String path) {
        File dir = deviceDir();
        if (path.startsWith(dir.getPath() + "/")) {
            return new File(path);
        }
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        int slash = trimmed.indexOf('/');
        String top = slash < 0 ? trimmed : trimmed.substring(0, slash);
        if (top.length() > 0 && new File(dir, top).exists()) {
            return new File(dir, trimmed);
        }
        return new File(path);
    }

    static String toDevice(File file) {
        return file.getAbsolutePath().substring(deviceDir().getPath().length());
    }

    /** One id per file for the whole process, so both scans give a file the same id. */
    static long idOf(File file) {
        String key = file.getAbsolutePath();
        Long id = ids.get(key);
        if (id == null) {
            synchronized (ids) {
                id = ids.get(key);
                if (id == null) {
                    id = nextId.getAndIncrement();
                    ids.put(key, id);
                    files.put(id, file);
                }
            }
        }
        return id;
    }

    static File fileOf(long id) {
        return files.get(id);
    }

    @Override
    public synchronized List<StorageVolume> getVolumes() throws RemoteException {
        if (this.volumes == null) {
            File dir = deviceDir();
            if (!dir.isDirectory()) {
                throw new RemoteException("No device folder " + dir);
            }
            List<StorageVolume> list = new ArrayList<>();
            this.addVolumes(dir, "", list);
            this.volumes = list;
        }
        return this.volumes;
    }

    private void addVolumes(File dir, String prefix, List<StorageVolume> list) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (!child.isDirectory()) {
                continue;
            }
            String relative = prefix + child.getName();
            if (CONTAINERS.contains(relative)) {
                this.addVolumes(child, relative + "/", list);
                continue;
            }
            String path = "/" + relative;
            boolean removable = relative.startsWith("mnt/") || relative.startsWith("storage/");
            StorageVolume volume = new StorageVolume(path, child.getName(), (removable ? "vfat " : "ext4 ") + path);
            volume.setSupportsJournalScan(!removable);
            list.add(volume);
        }
    }

    @Override
    public synchronized void reload() {
        this.volumes = null;
    }

    @Override
    public FileSystem openFileSystem(StorageVolume volume, boolean appData) {
        if (volume.getPath() == null) {
            return null;
        }
        File root = toLocal(volume.getPath());
        return root.isDirectory() ? new DeviceFileSystem(volume, root) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(String path) throws RemoteException {
        try {
            return ParcelFileDescriptor.open(toLocal(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
    }

    @Override
    public RemoteDatabase openDatabase(String path) throws RemoteException {
        try {
            return new DatabaseWrapper(SQLiteDatabase.openDatabase(toLocal(path).getPath(), null, SQLiteDatabase.OPEN_READONLY));
        } catch (RuntimeException e) {
            throw new RemoteException(e.toString());
        }
    }

    @Override
    public synchronized void setOpMode(int op, int uid, String packageName, int mode) {
        this.opModes.put(op + ":" + uid + ":" + packageName, mode);
    }
}
