/*
 * Binds the call log table of contacts2.db on top of ColumnPattern, from either a local database
 * path or a RemoteDatabase. Each constructor finds the column named "type" among the table's
 * columns and passes its index to setReservedCount, and fails if that column is absent. The nested
 * Columns singleton holds the database, table and column names and reads typed values from a Row,
 * giving empty or zero defaults when a value is missing or of another type. isValid also rejects
 * cells that have no number value.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import android.os.RemoteException;

import fennevio.apps.undelete.storage.sqlite.Cell;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.storage.sqlite.Row;

import java.io.IOException;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class CallLogTable extends ColumnPattern {
   public static final CallLogTable.Columns columns;
   public static String DB_NAME;
   public static String TABLE_NAME;
   public static String COLUMN_NUMBER;
   public static String COLUMN_TYPE;
   public static String COLUMN_DURATION;
   public static String COLUMN_DATE;

   @Override
   public boolean isValid(Cell cell) {
      Intrinsics.checkParameterIsNotNull(cell, "cell");
      // super.isValid runs first and short-circuits; a cell that passes it is still rejected when
      // its number value is null.
      return super.isValid(cell) && cell.getValue(columns.getNumberColumn()) != null;
   }

   public CallLogTable(String db) throws IOException {
      // columns is static and already set by the class initializer, so its table name is available
      // here.
      super(db, columns.getTableName());
      Intrinsics.checkParameterIsNotNull(db, "db");

      ColumnDefs table = this.getColumns();
      Iterator iterator = this.getColumns().getColumns().iterator();
      // Locate the type column among the table's columns
      ColumnDef typeColumn = null;
      while(iterator.hasNext()) {
         ColumnDef element = (ColumnDef)iterator.next();
         if(Intrinsics.areEqual(element.getName(), columns.getTypeColumn())) {
            typeColumn = element;
            break;
         }
      }

      // Without a type column the table cannot be bound, so construction fails with a
      // RuntimeException.
      if(typeColumn == null) {
         throw new RuntimeException("Can't find address field in database!");
      }

      // The type column's index becomes the reserved count, so a type column at index 3 gives
      // setReservedCount(3).
      table.setReservedCount(typeColumn.getIndex());
   }

   /**
    * Same type-column lookup as the path constructor, run against a RemoteDatabase; errors there
    * can surface as RemoteException.
    */
   public CallLogTable(RemoteDatabase db) throws RemoteException {
      super(db, columns.getTableName());
      Intrinsics.checkParameterIsNotNull(db, "db");

      ColumnDefs table = this.getColumns();
      Iterator iterator = this.getColumns().getColumns().iterator();
      // Locate the type column among the table's columns
      ColumnDef typeColumn = null;
      while(iterator.hasNext()) {
         ColumnDef element = (ColumnDef)iterator.next();
         if(Intrinsics.areEqual(element.getName(), columns.getTypeColumn())) {
            typeColumn = element;
            break;
         }
      }

      if(typeColumn == null) {
         throw new RuntimeException("Can't find address field in database!");
      }

      table.setReservedCount(typeColumn.getIndex());
   }

   static {
      DB_NAME = "contacts2.db";
      TABLE_NAME = "calls";
      COLUMN_NUMBER = "number";
      COLUMN_TYPE = "type";
      COLUMN_DURATION = "duration";
      COLUMN_DATE = "date";
      // Assigned after the name strings; both constructors and isValid read it.
      columns = CallLogTable.Columns.instance;
   }

   /**
    * Singleton made by its own static block. Its getters read CallLogTable's static name fields on
    * every call, so changing those fields changes every lookup.
    */
   public static final class Columns {
      public static Columns instance = null;

      static {
         new CallLogTable.Columns();
      }

      public final String getName() {
         return CallLogTable.DB_NAME;
      }

      public final String getTableName() {
         return TABLE_NAME;
      }

      public final String getNumberColumn() {
         return COLUMN_NUMBER;
      }

      public final String getTypeColumn() {
         return COLUMN_TYPE;
      }

      public final String getDurationColumn() {
         return COLUMN_DURATION;
      }

      public final String getDateColumn() {
         return COLUMN_DATE;
      }

      /**
       * Any value that is not a String, including null or a number, gives the empty string.
       */
      public final String getNumber(Row cell) {
         Intrinsics.checkParameterIsNotNull(cell, "cell");
         Object value = cell.getValue(this.getNumberColumn());
         if(!(value instanceof String)) {
            value = null;
         }

         String number = (String)value;
         return number != null?number:"";
      }

      /**
       * A missing or non-numeric value gives 0; a Long is narrowed by intValue.
       */
      public final int getType(Row cell) {
         Intrinsics.checkParameterIsNotNull(cell, "cell");
         Object value = cell.getValue(this.getTypeColumn());
         if(!(value instanceof Number)) {
            value = null;
         }

         Number number = (Number)value;
         return number != null?number.intValue():0;
      }

      /**
       * A missing or non-numeric value gives 0L.
       */
      public final long getDuration(Row cell) {
         Intrinsics.checkParameterIsNotNull(cell, "cell");
         Object value = cell.getValue(this.getDurationColumn());
         if(!(value instanceof Number)) {
            value = null;
         }

         Number number = (Number)value;
         return number != null?number.longValue():0L;
      }

      /**
       * Returns the stored number with no unit conversion; a missing or non-numeric value gives
       * 0L.
       */
      public final long getDate(Row cell) {
         Intrinsics.checkParameterIsNotNull(cell, "cell");
         Object value = cell.getValue(this.getDateColumn());
         if(!(value instanceof Number)) {
            value = null;
         }

         Number number = (Number)value;
         return number != null?number.longValue():0L;
      }

      /**
       * Only the static block calls this, and the object publishes itself through instance.
       */
      private Columns() {
         instance = this;
      }
   }
}
