package fennevio.apps.undelete.storage.sqlite.schema;

import d.c.b.MutablePropertyReference1;
import d.c.b.Reflection;
import d.e.KDeclarationContainer;
import d.e.KMutableProperty1;

/**
 * Metadata for ColumnPattern's columns property, passed to its delegate on every read and write.
 */
final class ColumnsPropertyReference extends MutablePropertyReference1 {

    public static final KMutableProperty1 INSTANCE = Reflection
                                                         .a(new ColumnsPropertyReference());

    ColumnsPropertyReference() {
    }

    @Override
    public KDeclarationContainer a() {
        return Reflection.a(ColumnPattern.class);
    }

    @Override
    public String b() {
        return "columns";
    }

    @Override
    public String c() {
        return "getColumns()Lfahrbot/apps/undelete/storage/sqlite/patterns/ColumnDefs;";
    }
}
