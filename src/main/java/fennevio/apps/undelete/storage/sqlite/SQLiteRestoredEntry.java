/*
 * Carries one recovered row between Android components as a Parcelable: a flags int plus a list of
 * Items, each holding a column name, a ValueType tag and a value. Writing and reading must mirror
 * each other field by field, because a Parcel stores no field names and is read back strictly in
 * order.
 */
package fennevio.apps.undelete.storage.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SQLiteRestoredEntry implements Parcelable {
    public int flags;
    public enum ValueType {
        Null,
        Int,
        Long,
        Double,
        String,
        Blob
    }
    /**
     * The value's Java class must match type, Integer for Int, Long for Long, Double for Double,
     * String for String and byte[] for Blob, since writeToParcel casts to exactly that.
     */
    public static class Item implements Parcelable {
        public String name;

        public ValueType type;

        public Object value;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            // The ordinal tells the reader what follows; for example an Int item named age with
            // value 5 is written as the string, then 1, then 5.
            dest.writeInt(type != null ? type.ordinal() : -1);

            switch (type)
            {
                case Null:
                    break;
                case Int:
                    dest.writeInt((int)value);
                    break;
                case Long:
                    dest.writeLong((long)value);
                    break;
                case Double:
                    dest.writeDouble((double)value);
                    break;
                case String:
                    dest.writeString((String)value);
                    break;
                case Blob:
                    dest.writeByteArray((byte[])value);
                    break;
            }
        }

        protected Item(Parcel in) {
            name = in.readString();
            // The tag is turned back into a constant by its position in ValueType, so reordering
            // or inserting constants changes how stored parcels are read.
            type = ValueType.values()[in.readInt()];

            switch (type)
            {
                // Null writes nothing after the tag, so value stays null.
                case Null:
                    break;
                case Int:
                    value = in.readInt();
                    break;
                case Long:
                    value = in.readLong();
                    break;
                case Double:
                    value = in.readDouble();
                    break;
                case String:
                    value = in.readString();
                    break;
                case Blob:
                    value = in.createByteArray();
                    break;
            }
        }

        public Item() {

        }

        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

    public ArrayList<Item> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
        // writeList stores each Item as a Parcelable along with its class, so reading it back goes
        // through Item.CREATOR.
        dest.writeList(items);
    }
    
    public static final Creator<SQLiteRestoredEntry> CREATOR = new Creator<SQLiteRestoredEntry>() {
        @Override
        public SQLiteRestoredEntry createFromParcel(Parcel in) {
            return new SQLiteRestoredEntry(in);
        }

        @Override
        public SQLiteRestoredEntry[] newArray(int size) {
            return new SQLiteRestoredEntry[size];
        }

    };

    public SQLiteRestoredEntry() {
        items = new ArrayList<>();
    }

    protected SQLiteRestoredEntry(Parcel in) {
        flags = in.readInt();
        // This class's loader is passed so the Item class named in the parcel can be found when
        // the list is rebuilt.
        items = in.readArrayList(getClass().getClassLoader());


    }
}
