/*
 * A cross-process database handle. rawQuery returns its rows as a CellReader, another Binder
 * interface, and close ends the handle. The Adapter makes an implementation its own Binder, so
 * asBinder returns this.
 */
package fennevio.apps.undelete.storage.sqlite;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A database opened by the storage service, queried over Binder. DatabaseWrapper serves it.
 */
public interface RemoteDatabase extends IInterface
{
    /**
     * Runs the query with its arguments bound; null when the database gives no cursor.
     */
    CellReader rawQuery(String sql, String[] args) throws RemoteException;

    void close() throws RemoteException;

    /**
     * Binder base of the serving side.
     */
    abstract class Adapter extends Binder implements RemoteDatabase
    {
        public Adapter() {
            super();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
