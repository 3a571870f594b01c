package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the adapter property of MessageRestoreFragment. The descriptor must match the getter
 * returning MessageExpandableItemAdapter.
 */
final class MessageAdapterProperty extends d.c.b.m {
    @Override
    public final d.e.c_2 a() {
        return d.c.b.r.a(MessageRestoreFragment.class);
    }

    @Override
    public final String b() {
        return "adapter";
    }

    @Override
    public final String c() {
        return "getAdapter()Lfahrbot/apps/undelete/ui/fragments/restore/MessageRestoreFragment$MessageExpandableItemAdapter;";
    }


    public static final d.e.e_2 property;

    static {
        MessageAdapterProperty reference = new MessageAdapterProperty();
        property = d.c.b.r.a((d.c.b.m) reference);
    }
}
