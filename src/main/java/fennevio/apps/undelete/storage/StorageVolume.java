/*
 * Describes one storage volume and carries it across process boundaries as a Parcelable. The path,
 * label and description are fixed at construction. The mount point, type and journal flag are set
 * later, and all six fields travel in the parcel in one fixed order.
 */
package fennevio.apps.undelete.storage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A volume of the device as the storage service lists it. path is its device path (/data,
 * /mnt/sdcard ...); type is 1 for the data volume and 2 for an external card once RecoveryManager
 * has marked it; the mount point is where its files are reachable once its file system is mounted.
 */
public class StorageVolume implements Parcelable {

    private final String path;
    private final String label;
    private final String description;
    private String mountPoint;
    private int type;
    private boolean supportsJournalScan;

    public StorageVolume(String path, String label, String description) {
        this.path = path;
        this.label = label;
        this.description = description;
        // Until setMountPoint runs, files are looked for under the device path itself.
        this.mountPoint = path;
    }

    protected StorageVolume(Parcel in) {
        // Reads in the order writeToParcel writes; a change to one side needs the same change to
        // the other, or the fields shift.
        this(in.readString(), in.readString(), in.readString());
        // Replaces the mount point that the constructor has just set to the path.
        this.mountPoint = in.readString();
        this.type = in.readInt();
        // Any nonzero int reads as true; writeToParcel writes 1 or 0.
        this.supportsJournalScan = in.readInt() != 0;
    }

    public String getPath() {
        return this.path;
    }

    public String getAbsolutePath() {
        // Never null: a null path gives an empty string.
        return this.path != null ? this.path : "";
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public String getMountPoint() {
        return this.mountPoint;
    }

    /** Another name of {@link #getMountPoint()} (the restore deep scan's progress title). */
    public String getMountPath() {
        return getMountPoint();
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** True when the volume's file system keeps a journal, so the quick scan can be offered. */
    public boolean getSupportsJournalScan() {
        return this.supportsJournalScan;
    }

    public void setSupportsJournalScan(boolean supportsJournalScan) {
        this.supportsJournalScan = supportsJournalScan;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.label);
        dest.writeString(this.description);
        dest.writeString(this.mountPoint);
        dest.writeInt(this.type);
        dest.writeInt(this.supportsJournalScan ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public String toString() {
        // String.valueOf gives the text null for a missing path instead of throwing.
        return String.valueOf(this.path);
    }

    /**
     * Android finds a Parcelable's creator through a static field with exactly this name.
     */
    public static final Parcelable.Creator<StorageVolume> CREATOR = new Parcelable.Creator<StorageVolume>() {
        @Override
        public StorageVolume createFromParcel(Parcel in) {
            return new StorageVolume(in);
        }

        @Override
        public StorageVolume[] newArray(int size) {
            return new StorageVolume[size];
        }
    };
}
