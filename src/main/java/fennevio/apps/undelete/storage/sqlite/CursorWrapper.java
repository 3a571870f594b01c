/*
 * Adapts an Android Cursor to the CellReader.Adapter type by passing each call unchanged to the
 * wrapped cursor, so position, column lookup and value reads all follow Cursor's own rules. The
 * wrapper keeps no state besides the cursor.
 */
package fennevio.apps.undelete.storage.sqlite;

import android.database.Cursor;

import kotlin.jvm.internal.Intrinsics;

public final class CursorWrapper extends CellReader.Adapter
{
    private final Cursor cursor;

    /**
     * A null cursor is rejected here, so every later call can forward without a null check.
     */
    public CursorWrapper(final Cursor cursor) {

        super();
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        this.cursor = cursor;
    }


    @Override
    public void close() {
        // The wrapper owns the cursor: closing it closes the cursor it was built with.
        cursor.close();
    }

    @Override
    public byte[] getBlob(final int n) {
        return cursor.getBlob(n);
    }

    @Override
    public int getColumnIndex(final String s) {
        // Returns -1 when no column has that name, as Cursor does.
        return cursor.getColumnIndex(s);
    }

    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public String getColumnName(final int n) {
        return cursor.getColumnName(n);
    }

    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public double getDouble(final int n) {
        return cursor.getDouble(n);
    }

    @Override
    public int getInt(final int n) {
        return cursor.getInt(n);
    }

    @Override
    public long getLong(final int n) {
        return cursor.getLong(n);
    }

    @Override
    public int getPosition() {
        return cursor.getPosition();
    }

    /**
     * Cursor.getShort gives a short, widened to int here, so values stay in the range -32768 to
     * 32767.
     */
    @Override
    public int getShort(final int n) {
        return cursor.getShort(n);
    }

    @Override
    public String getString(final int n) {
        return cursor.getString(n);
    }

    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return cursor.isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        return cursor.isClosed();
    }

    @Override
    public boolean isFirst() {
        return cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return cursor.isLast();
    }

    @Override
    public boolean isNull(final int n) {
        return cursor.isNull(n);
    }

    /**
     * Moves by an offset from the current row, not to an absolute row; moveToPosition does that.
     */
    @Override
    public boolean move(final int n) {
        return cursor.move(n);
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public boolean moveToPosition(final int n) {
        return cursor.moveToPosition(n);
    }

    @Override
    public boolean moveToPrevious() {
        return cursor.moveToPrevious();
    }

}
