/*
 * Models one found file and gives the rest of the app its name, type, details and bytes. The
 * storage service fills in the fields through the setters. getFileName derives a usable name from
 * the name, or from the id and type. openFileDescriptor reaches the bytes by id in the volume's
 * mount, and openStream, getSource and openReader layer sources and line readers on that
 * descriptor. getDetails builds a cached table of labelled values for previews, which they may
 * extend. Identity, ordering and hashing rest on the id alone.
 */
package fennevio.apps.undelete.storage;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.io.FileDescriptorSource;
import fennevio.apps.undelete.storage.io.StoreReader;
import fennevio.apps.undelete.storage.io.StoreSource;
import tiny.lib.kt.android.net.HandlerContext;

/**
 * One file found by a scan of a volume. The storage service fills it in; the bytes are read
 * through the file system's mount (a file named "id.extension" in the volume's mount point), or
 * saved by the file system itself.
 */
public class FileObject implements Comparable<FileObject> {

    /**
     * The only field that equals, hashCode and compareTo read; every other field may change
     * without changing the file's identity.
     */
    private final long id;
    private int index = -1;
    private String name;
    private String path;
    private long size;
    private long allocatedSize;
    private long modifiedTime;
    private FileType type = FileType.RAW;
    private StorageVolume volume;
    private transient FileSystem fileSystem;
    /**
     * Built once by getDetails and then kept, so later changes to name, path, size, type or time
     * do not reach it.
     */
    private transient Details details;

    public FileObject(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    /** Position in RecoveryManager's recovered files; -1 until the file is listed there. */
    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Name the file had on the device; null for a file carved by a deep scan. */
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The file's own name, or "id.extension" when it has none; the name it is saved under. */
    public String getFileName() {
        // An empty name counts as none. With id 42, no name and type JPEG this gives 42.jpg; as
        // FOLDER, whose extension is empty, it gives just 42.
        if (this.name != null && this.name.length() > 0) {
            return this.name;
        }
        return this.type.extension.length() > 0 ? this.id + "." + this.type.extension : String.valueOf(this.id);
    }

    /** Device path of the file when the scan knows it, else null. */
    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Bytes the file system still counts as in use; 0 for a deleted file. */
    public long getAllocatedSize() {
        return this.allocatedSize;
    }

    public void setAllocatedSize(long allocatedSize) {
        this.allocatedSize = allocatedSize;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public FileType getType() {
        return this.type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public String getMimeType() {
        return this.type.mimeType;
    }

    public StorageVolume getVolume() {
        return this.volume;
    }

    public void setVolume(StorageVolume volume) {
        this.volume = volume;
    }

    public FileSystem getFileSystem() {
        return this.fileSystem;
    }

    public void setFileSystem(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    /** Where a file with this id and extension appears under the mount folder dir. */
    public String resolvePath(String dir, String extension, long id) {
        // Uses its arguments, not the object's fields: dir /mnt/x, extension jpg and id 42 give
        // /mnt/x/42.jpg, and a null or empty extension gives /mnt/x/42.
        return dir + "/" + id + (extension != null && extension.length() > 0 ? "." + extension : "");
    }

    /** Opens the file read-only through its volume's mount. */
    public ParcelFileDescriptor openFileDescriptor() throws RemoteException, IOException {
        // A volume's mount point equals its device path until it is set to where the file system
        // was mounted.
        String dir = this.volume != null ? this.volume.getMountPoint() : null;
        // The mount exposes files by id and type extension, so a file that has its own name is
        // still opened as id.extension.
        return ParcelFileDescriptor.open(new File(this.resolvePath(dir, this.type.extension, this.id)),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** A source over the file's bytes; closing it closes the descriptor. */
    public StoreSource openStream(FileSystem fs) throws RemoteException, IOException {
        // The descriptor is opened first and held by the source; the overridden close releases the
        // source and then the descriptor, so the caller closes only the source.
        final ParcelFileDescriptor descriptor = this.openFileDescriptor();
        return new FileDescriptorSource(descriptor.getFileDescriptor(), this.id) {
            @Override
            public void close() throws IOException {
                super.close();
                descriptor.close();
            }
        };
    }

    /** Another name of openFileDescriptor() (the video and EPUB previews, DatabaseScanAction). */
    public ParcelFileDescriptor openDescriptor() throws RemoteException, IOException {
        return this.openFileDescriptor();
    }

    /** The file's bytes as a source for openReader (the text preview); closing it closes the descriptor. */
    public StoreSource getSource() throws RemoteException, IOException {
        return this.openStream(this.fileSystem);
    }

    /** The title a preview shows: the file's name. */
    public String getTitle() {
        return this.getFileName();
    }

    /** A line reader over source, or null when there is no source. */
    public StoreReader openReader(StoreSource source) {
        return source != null ? new StoreReader(source) : null;
    }

    /** The file's name, path, size, type and time, plus what previews add (image dimensions). */
    public synchronized Details getDetails() {
        // Built under the object's lock so that two threads cannot create two tables; adding a
        // MODIFIED entry needs HandlerContext to be prepared.
        if (this.details == null) {
            this.details = new Details();
            this.details.put(FileType.Detail.NAME, R.string.meta_key_name, this.getFileName());
            if (this.path != null) {
                this.details.put(FileType.Detail.PATH, R.string.meta_key_path, this.path);
            }
            // The size goes in as a plain long; formatting is left to whoever shows it.
            this.details.put(FileType.Detail.SIZE, R.string.meta_key_size, this.size);
            this.details.put(FileType.Detail.TYPE, R.string.meta_key_type, this.type.chooserName);
            // A time of zero or less counts as unknown and leaves MODIFIED out.
            if (this.modifiedTime > 0) {
                this.details.put(FileType.Detail.MODIFIED, R.string.meta_key_modified,
                        DateFormat.getDateFormat(HandlerContext.instance).format(new Date(this.modifiedTime)));
            }
        }
        return this.details;
    }

    /** Other names: getMeta() = getDetails() (FileThumbnails); getMetadata() = getType() (RecoveryManager reads its category). */
    public Details getMeta() {
        return this.getDetails();
    }

    public FileType getMetadata() {
        return this.getType();
    }

    /** Nothing parcels a FileObject; FSListActivity.FSFileObject overrides this. */
    protected void writeContents(Parcel dest, int flags) {
    }

    /**
     * Ascending by id, so sorted lists follow id order and agree with equals.
     */
    @Override
    public int compareTo(FileObject other) {
        return Long.compare(this.id, other.id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FileObject && ((FileObject) other).id == this.id;
    }

    @Override
    public int hashCode() {
        // Folds the high and low halves of the id together, as Long.hashCode does.
        return (int) (this.id ^ (this.id >>> 32));
    }

    @Override
    public String toString() {
        return this.getFileName();
    }

    /** The name a restore saves the file under (the restore loop's name for getFileName()). */
    public String name() {
        return this.getFileName();
    }

    /** Labelled values by detail key, in key order. */
    public static final class Details {
        /**
         * EnumMap iterates in Detail's declaration order, so NAME, PATH and SIZE come out in that
         * order whatever order put was called in.
         */
        private final Map<FileType.Detail, Integer> labels = new EnumMap<>(FileType.Detail.class);
        private final Map<FileType.Detail, Object> values = new EnumMap<>(FileType.Detail.class);

        /**
         * Answers the map's own key view, not a copy.
         */
        public synchronized Set<FileType.Detail> keySet() {
            return this.values.keySet();
        }

        public synchronized int getLabelResId(FileType.Detail key) {
            Integer label = this.labels.get(key);
            // Gives 0 when the key has no entry.
            return label != null ? label : 0;
        }

        public synchronized Object getValue(FileType.Detail key) {
            return this.values.get(key);
        }

        /** Another name of getValue(key) (FileThumbnails). */
        public Object get(FileType.Detail key) {
            return this.getValue(key);
        }

        /**
         * Putting a key that is already present replaces both its label and its value.
         */
        public synchronized void put(FileType.Detail key, int labelResId, Object value) {
            this.labels.put(key, labelResId);
            this.values.put(key, value);
        }
    }
}
