package fennevio.apps.undelete.storage.sqlite.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import fennevio.apps.undelete.storage.sqlite.CellReader;
import fennevio.apps.undelete.storage.sqlite.ColumnType;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import tiny.lib.kt.android.ActivityLog;
import tiny.lib.log.AppLog;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public final class ColumnDefs {

    public static final TypeMap TYPES = TypeMap.INSTANCE;

    public static final Map<String, ? extends ColumnType> TYPE_MAP = MapsKt.mapOf(TuplesKt
                                                                               .to("INTEGER",
                                                                                  ColumnType.Integer),
                                                                               TuplesKt.to("TEXT",
                                                                                          ColumnType.String),
                                                                               TuplesKt.to("BLOB",
                                                                                          ColumnType.Blob),
                                                                               TuplesKt.to("REAL",
                                                                                          ColumnType.Float),
                                                                               TuplesKt.to("LONG",
                                                                                          ColumnType.Integer),
                                                                               TuplesKt
                                                                                 .to("NULL",
                                                                                    ColumnType.Null));

    /**
     * Columns in ascending column-id order. The getter returns this same list, so ColumnPattern's
     * in-place edits to a ColumnDef change the shared definitions.
     */
    private ArrayList<ColumnDef> columns;

    private int count;

    /**
     * Count of leading column positions a caller marks as reserved; the message patterns set it to
     * the cid of their address column.
     */
    private int reservedCount;

    /**
     * If rawQuery returns null, no columns are loaded and the count stays zero.
     */
    public ColumnDefs(RemoteDatabase db, String tableName) throws RemoteException {
        super();
        Intrinsics.checkParameterIsNotNull(db, "db");
        Intrinsics.checkParameterIsNotNull(tableName, "tableName");
        this.columns = new ArrayList<>();
        CellReader pragmaCursor = db.rawQuery("PRAGMA table_info(" + tableName + ')', (String[]) null);
        if (pragmaCursor != null) {
            boolean closed = false;

            try {
                this.loadColumns(pragmaCursor);
            } catch (Exception e) {
                // close quietly so the original exception is the one thrown
                closed = true;
                try {
                    pragmaCursor.close();
                } catch (Exception ignored) {
                }
                throw e;
            } finally {
                if (!closed) {
                    pragmaCursor.close();
                }
            }
        }
    }

    /**
     * Opens the database file at this path, reads the schema and closes the file before returning,
     * on success or failure.
     */
    public ColumnDefs(String db, String tableName) throws IOException {
        super();
        Intrinsics.checkParameterIsNotNull(db, "db");
        Intrinsics.checkParameterIsNotNull(tableName, "tableName");
        this.columns = new ArrayList<>();
        // Opened read-only, so this connection cannot modify the file while reading the schema.
        Closeable database = (Closeable) SQLiteDatabase.openDatabase(db, (SQLiteDatabase.CursorFactory) null, SQLiteDatabase.OPEN_READONLY);
        boolean databaseClosed = false;

        try {
            Cursor pragmaCursor = ((SQLiteDatabase) database).rawQuery("PRAGMA table_info(" + tableName + ')',
                                                (String[]) null);
            if (pragmaCursor != null) {
                Closeable cursor = (Closeable) pragmaCursor;
                boolean cursorClosed = false;

                try {
                    this.loadColumns(pragmaCursor);
                } catch (Exception e) {
                    // close quietly so the original exception is the one thrown
                    cursorClosed = true;
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                    }
                    throw e;
                } finally {
                    if (!cursorClosed) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            // Marks the database closed before the quiet close so the finally block does not close
            // it a second time; the cursor uses the same flag pattern.
            databaseClosed = true;
            try {
                database.close();
            } catch (Exception ignored) {
            }
            throw e;
        } finally {
            if (!databaseClosed) {
                database.close();
            }
        }
    }

    public final ArrayList<ColumnDef> getColumns() {
        return this.columns;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setReservedCount(int reservedCount) {
        this.reservedCount = reservedCount;
    }

    public final int getReservedCount() {
        return this.reservedCount;
    }

    protected final void loadColumns(Cursor pragmaCursor) {
        Intrinsics.checkParameterIsNotNull(pragmaCursor, "pragmaCursor");
        this.count = pragmaCursor.getCount();
        int nameCol = pragmaCursor.getColumnIndexOrThrow("name");
        int typeCol = pragmaCursor.getColumnIndexOrThrow("type");
        int cidCol = pragmaCursor.getColumnIndexOrThrow("cid");
        int requiredCol = pragmaCursor.getColumnIndexOrThrow("notnull");
        int defaultCol = pragmaCursor.getColumnIndexOrThrow("dflt_value");
        if (AppLog.enabled) {
            ActivityLog.debug(this, "pragma count: " + this.getCount(), null);
        }

        ArrayList<ColumnDef> loaded = new ArrayList<>();
        if (pragmaCursor.moveToFirst()) {
            do {
                String name = pragmaCursor.getString(nameCol);
                String type = pragmaCursor.getString(typeCol);
                ColumnType sqlType = TYPES.getTypeMap().get(type);
                int index = pragmaCursor.getInt(cidCol);
                boolean nullable = pragmaCursor.getInt(requiredCol) == 0;
                // A default exists exactly when dflt_value is not SQL NULL.
                boolean haveDefault = !pragmaCursor.isNull(defaultCol);
                // A declared type missing from TYPE_MAP gives Any rather than null.
                ColumnType usedType = sqlType != null ? sqlType 
                                                      : ColumnType.Any;
                Intrinsics.checkExpressionValueIsNotNull(name, "name");
                ColumnDef def = new ColumnDef(index, usedType, name, nullable, haveDefault);
                loaded.add(def);
            } while (pragmaCursor.moveToNext());
        }

        // ordered by column id
        Iterable iterable = (Iterable) CollectionsKt
                               .sortedWith(SequencesKt.toList(CollectionsKt.asSequence((Iterable) loaded)),
                                  (Comparator) (new Comparator<ColumnDef>() {
                                      @Override
                                      public int compare(ColumnDef first, ColumnDef second) {
                                          // Stable ascending sort on cid: rows read with cids 2,
                                          // 0, 1 come out as 0, 1, 2, and equal cids keep their
                                          // cursor order.
                                          return ComparisonsKt.compareValues((Comparable) Integer.valueOf(first.getIndex()),
                                                     (Comparable) Integer.valueOf(second.getIndex()));
                                      }
                                  }));
        Iterator iterator = iterable.iterator();

        while (iterator.hasNext()) {
            ColumnDef def = (ColumnDef) iterator.next();
            if (AppLog.enabled) {
                ActivityLog.debug(this, "Adding definition: " + def, null);
            }

            // Appends to the list the constructor created empty, so afterwards position i holds
            // the i-th smallest cid.
            this.getColumns().add(def);
        }

    }

    /**
     * Same steps as the Cursor overload, but for the remote reader: it uses getColumnIndex instead
     * of the throwing lookup and logs no row count.
     */
    protected final void loadColumns(CellReader pragmaCursor) throws RemoteException {
        Intrinsics.checkParameterIsNotNull(pragmaCursor, "pragmaCursor");
        this.count = pragmaCursor.getCount();
        int nameCol = pragmaCursor.getColumnIndex("name");
        int typeCol = pragmaCursor.getColumnIndex("type");
        int cidCol = pragmaCursor.getColumnIndex("cid");
        int requiredCol = pragmaCursor.getColumnIndex("notnull");
        int defaultCol = pragmaCursor.getColumnIndex("dflt_value");

        ArrayList<ColumnDef> loaded = new ArrayList<>();
        if (pragmaCursor.moveToFirst()) {
            do {
                String name = pragmaCursor.getString(nameCol);
                String type = pragmaCursor.getString(typeCol);
                ColumnType sqlType = TYPES.getTypeMap().get(type);
                int index = pragmaCursor.getInt(cidCol);
                boolean nullable = pragmaCursor.getInt(requiredCol) == 0;
                boolean haveDefault = !pragmaCursor.isNull(defaultCol);
                ColumnType usedType = sqlType != null ? sqlType 
                                                      : ColumnType.Any;
                Intrinsics.checkExpressionValueIsNotNull(name, "name");
                ColumnDef def = new ColumnDef(index, usedType, name, nullable, haveDefault);
                loaded.add(def);
            } while (pragmaCursor.moveToNext());
        }

        // ordered by column id
        Iterable iterable = (Iterable) CollectionsKt
                               .sortedWith(SequencesKt.toList(CollectionsKt.asSequence((Iterable) loaded)),
                                  (Comparator) (new Comparator<ColumnDef>() {
                                      @Override
                                      public int compare(ColumnDef first, ColumnDef second) {
                                          return ComparisonsKt.compareValues((Comparable) Integer.valueOf(first.getIndex()),
                                                     (Comparable) Integer.valueOf(second.getIndex()));
                                      }
                                  }));
        Iterator iterator = iterable.iterator();

        while (iterator.hasNext()) {
            ColumnDef def = (ColumnDef) iterator.next();
            if (AppLog.enabled) {
                ActivityLog.debug(this, "Adding definition: " + def, null);
            }

            this.getColumns().add(def);
        }

    }

    /**
     * Singleton through which loadColumns reaches TYPE_MAP.
     */
    public static final class TypeMap {

        public static TypeMap INSTANCE = null;

        static {
            // The constructor stores itself in INSTANCE, so loading this class creates the single
            // instance that ColumnDefs.TYPES reads.
            new TypeMap();
        }

        private TypeMap() {
            super();
            INSTANCE = this;
        }

        /**
         * Returns the shared TYPE_MAP itself, not a copy.
         */
        public final Map<String, ColumnType> getTypeMap() {
            return (Map<String, ColumnType>) ColumnDefs.TYPE_MAP;
        }
    }
}
