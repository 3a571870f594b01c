/*
 * Row whose values live in a map keyed by column name. rowId returns the id given at construction,
 * and getValue returns the map entry for a name, or null when the map has no such entry.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import fennevio.apps.undelete.storage.sqlite.Row;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MessageCell implements Row {
    private long rowId;
    private final Map<String, ? extends Object> values;

    public MessageCell(long rowId, Map<String, ? extends Object> map) {
        Intrinsics.checkParameterIsNotNull(map, "map");

        this.rowId = rowId;
        this.values = map;
    }

    @Override
    public long rowId() {
        return this.rowId;
    }

    @Override
    public Object getValue(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        return this.values.get(name);
    }
}
