/*
 * Names the kind of value a column holds, which a Pattern checks each serial type against.
 */
package fennevio.apps.undelete.storage.sqlite;

/**
 * Storage class of a table column, as declared in the schema. Any accepts every serial type.
 */
public enum ColumnType
{
    Null,
    Integer,
    Float,
    Reserved,
    Blob,
    String,
    Any
}
