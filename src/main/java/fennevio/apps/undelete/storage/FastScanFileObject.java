/*
 * Extends FileObject with room for a block-offset list that arrives after the file, plus a count
 * of the entries filled so far.
 */
package fennevio.apps.undelete.storage;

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

    /** Device offsets of the file's blocks, in file order. */
    public static class Blocks {
        public final long[] offsets;

        /**
         * The array is sized once to the announced total and cannot grow afterwards.
         */
        public Blocks(int total) {
            this.offsets = new long[total];
        }
    }
}
