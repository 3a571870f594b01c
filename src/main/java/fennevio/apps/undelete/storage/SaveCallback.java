/*
 * Reports a save's progress in bytes written and lets the listener stop it; Adapter always lets it
 * continue.
 */
package fennevio.apps.undelete.storage;

/** Progress of a save by the file system; returning false asks the save to stop. */
public interface SaveCallback {

    boolean onBytesWritten(long written);

    class Adapter implements SaveCallback {
        @Override
        public boolean onBytesWritten(long written) {
            return true;
        }
    }
}
