/*
 * Wraps an Android SQLiteDatabase so raw SQL queries come back as CellReader objects, with each
 * result cursor handed to a new CursorWrapper.
 */
package fennevio.apps.undelete.storage.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseWrapper extends RemoteDatabase.Adapter
{
    private final SQLiteDatabase database;


    public DatabaseWrapper(final SQLiteDatabase database) {
        super();
        Intrinsics.checkParameterIsNotNull(database, "db");
        this.database = database;
    }

    @Override
    public CellReader rawQuery(final String s, final String[] array) {
        final Cursor rawQuery = database.rawQuery(s, array);
        // A null cursor gives null rather than a wrapper.
        return (rawQuery == null) ? null : new CursorWrapper(rawQuery);

    }

    @Override
    public void close() {
        database.close();
    }

}
