/*
 * Every method declares RemoteException because a call may cross processes. The serving Adapter is
 * its own IBinder. Column arguments are indexes as getColumnIndex returns them. The move methods
 * report whether the cursor landed on a row, by the Cursor rules the type follows.
 */
package fennevio.apps.undelete.storage.sqlite;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A query result of a RemoteDatabase, read over Binder with Cursor's rules. CursorWrapper serves it.
 */
public interface CellReader extends IInterface
{
    void close() throws RemoteException;

    byte[] getBlob(int column) throws RemoteException;

    int getColumnIndex(String name) throws RemoteException;

    int getColumnCount() throws RemoteException;

    String getColumnName(int column) throws RemoteException;

    String[] getColumnNames() throws RemoteException;

    int getCount() throws RemoteException;

    double getDouble(int column) throws RemoteException;

    int getInt(int column) throws RemoteException;

    long getLong(int column) throws RemoteException;

    int getPosition() throws RemoteException;

    /**
     * Widened to int, as Binder has no short.
     */
    int getShort(int column) throws RemoteException;

    String getString(int column) throws RemoteException;

    boolean isAfterLast() throws RemoteException;

    boolean isBeforeFirst() throws RemoteException;

    boolean isClosed() throws RemoteException;

    boolean isFirst() throws RemoteException;

    boolean isLast() throws RemoteException;

    boolean isNull(int column) throws RemoteException;

    /**
     * Moves by offset rows from the current position, going back when offset is negative. It
     * returns false when that leaves the rows.
     */
    boolean move(int offset) throws RemoteException;

    boolean moveToFirst() throws RemoteException;

    boolean moveToLast() throws RemoteException;

    boolean moveToNext() throws RemoteException;

    boolean moveToPosition(int position) throws RemoteException;

    boolean moveToPrevious() throws RemoteException;

    /**
     * Binder base of the serving side.
     */
    abstract class Adapter extends Binder implements CellReader
    {
        public Adapter() {
            super();
        }

        /**
         * The adapter is itself the Binder, so asBinder hands back this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
