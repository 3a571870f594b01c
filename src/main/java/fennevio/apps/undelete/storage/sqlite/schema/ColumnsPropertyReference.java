/*
 * Kotlin property reference for ColumnPattern's columns property, created once as INSTANCE and
 * passed to the not-null delegate behind getColumns and setColumns. Its name, "columns", is what
 * the delegate reports when the value is read unset. get and set go through the reflective getter
 * and setter.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class ColumnsPropertyReference extends MutablePropertyReference1 {

    public static final KMutableProperty1 INSTANCE = Reflection
                                                         .mutableProperty1(new ColumnsPropertyReference());

    ColumnsPropertyReference() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ColumnPattern.class);
    }

    @Override
    public String getName() {
        return "columns";
    }

    @Override
    public String getSignature() {
        return "getColumns()Lfahrbot/apps/undelete/storage/sqlite/patterns/ColumnDefs;";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    @Override
    public void set(Object receiver, Object value) {
        getSetter().call(receiver, value);
    }
}
