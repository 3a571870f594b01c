/*
 * Describes one table column: its position, ColumnType and name, and whether it is nullable or has
 * a default. Type, nullable and haveDefault can change after construction, but index and name
 * cannot. equals and hashCode cover all five fields, so a ColumnDef must not be mutated while it
 * is stored in a hash-based collection.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import fennevio.apps.undelete.storage.sqlite.ColumnType;
import kotlin.jvm.internal.Intrinsics;

public final class ColumnDef {
   /**
    * Position of the column in its table; CallLogTable passes it to setReservedCount.
    */
   private int index;
   private ColumnType type;
   private String name;
   private boolean nullable;
   private boolean haveDefault;

   public final int getIndex() {
      return this.index;
   }

   public final void setType(ColumnType type) {
      // Rejects null, so type stays non-null after construction.
      Intrinsics.checkParameterIsNotNull(type, "<set-?>");
      this.type = type;
   }

   public final ColumnType getType() {
      return this.type;
   }

   public final String getName() {
      return this.name;
   }

   public final void setNullable(boolean nullable) {
      this.nullable = nullable;
   }

   public final void setHaveDefault(boolean haveDefault) {
      this.haveDefault = haveDefault;
   }

   /**
    * False only for a non-nullable column without a default; every other combination is optional.
    */
   public final boolean isOptional() {
      return this.haveDefault || this.nullable;
   }

   /**
    * Equal only when all five fields match, with type and name compared by equals.
    */
   @Override
   public boolean equals(Object other) {
      boolean equal;
      if(this != other) {
         if(!(other instanceof ColumnDef)) {
            equal = false;
            return equal;
         }

         ColumnDef that = (ColumnDef)other;
         boolean same = this.index == that.index;
         if(same && Intrinsics.areEqual(this.type, that.type)) {
            same = Intrinsics.areEqual(this.name, that.name);
            if(same) {
               same = this.nullable == that.nullable;
               if(same) {
                  same = this.haveDefault == that.haveDefault;
                  if(same) {
                     equal = true;
                     return equal;
                  }
               }
            }
         }

         equal = false;
         return equal;
      }

      equal = true;
      return equal;
   }

   @Override
   public int hashCode() {
      // Each field's hash is added and the sum is multiplied by 31 before the next field, with
      // booleans counting 1 or 0. For example, nullable true adds 1 at the fourth step, and
      // haveDefault false adds 0 at the end.
      int value = this.index;
      int result = 31 * value;
      ColumnType typeValue = this.type;
      result = 31 * (result + (typeValue != null?typeValue.hashCode():0));
      String nameValue = this.name;
      int result2 = 31 * (result + (nameValue != null?nameValue.hashCode():0));
      value = this.nullable?1:0;
      result2 = 31 * (result2 + value);
      value = this.haveDefault?1:0;
      return result2 + value;
   }

   @Override
   public String toString() {
      return "ColumnDef(index=" + this.index + ", type=" + this.type + ", name=" + this.name + ", nullable=" + this.nullable + ", haveDefault=" + this.haveDefault + ")";
   }

   /**
    * type and name must be non-null; index is not range-checked.
    */
   public ColumnDef(int index, ColumnType type, String name, boolean nullable, boolean haveDefault) {
      Intrinsics.checkParameterIsNotNull(type, "type");
      Intrinsics.checkParameterIsNotNull(name, "name");
      this.index = index;
      this.type = type;
      this.name = name;
      this.nullable = nullable;
      this.haveDefault = haveDefault;
   }
}
