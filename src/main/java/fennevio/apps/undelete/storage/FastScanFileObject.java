package fennevio.apps.undelete.storage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file found by the fast (journal) scan. Its block list arrives in chunks after the file itself
 * (ScanCallback.onFileBlocksStart / onFileBlocksContinue); count is how many offsets have arrived.
 */
public class FastScanFileObject extends FileObject {

    public Blocks blocks;
    public int count;

    public FastScanFileObject(long id) {
        super(id);
    }

    protected FastScanFileObject(Parcel in) {
        super(in);
        long[] offsets = in.createLongArray();
        if (offsets != null) {
            this.blocks = new Blocks(offsets.length);
            System.arraycopy(offsets, 0, this.blocks.offsets, 0, offsets.length);
        }
        this.count = in.readInt();
    }

    @Override
    protected void writeContents(Parcel dest, int flags) {
        super.writeContents(dest, flags);
        dest.writeLongArray(this.blocks != null ? this.blocks.offsets : null);
        dest.writeInt(this.count);
    }

    public static final Parcelable.Creator<FastScanFileObject> CREATOR = new Parcelable.Creator<FastScanFileObject>() {
        @Override
        public FastScanFileObject createFromParcel(Parcel in) {
            return new FastScanFileObject(in);
        }

        @Override
        public FastScanFileObject[] newArray(int size) {
            return new FastScanFileObject[size];
        }
    };

    /** Device offsets of the file's blocks, in file order. */
    public static class Blocks {
        public final long[] offsets;

        public Blocks(int total) {
            this.offsets = new long[total];
        }
    }
}
