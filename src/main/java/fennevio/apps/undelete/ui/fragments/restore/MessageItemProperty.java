package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the item property of GroupViewHolder. The descriptor must match the getter returning a
 * CellGroup.
 */
final class MessageItemProperty extends d.c.b.m {

    @Override
    public final d.e.c_2 a() {
        return d.c.b.r.a(MessageRestoreFragment.GroupViewHolder.class);
    }

    @Override
    public final String b() {
        return "item";
    }

    @Override
    public final String c() {
        return "getItem()Lfahrbot/apps/undelete/ui/base/CellGroup;";
    }


    public static final d.e.e_2 property;

    static {
        MessageItemProperty reference = new MessageItemProperty();
        property = d.c.b.r.a((d.c.b.m) reference);
    }
}
