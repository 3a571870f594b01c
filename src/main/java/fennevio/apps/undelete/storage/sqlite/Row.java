package fennevio.apps.undelete.storage.sqlite;

/**
 * A record with a rowid and values looked up by column name.
 */
public interface Row {

    /**
     * rowid
     */
    long rowId();

    /**
     * if not found, returns null
     *
     * @param column
     */
    Object getValue(String column);

}
