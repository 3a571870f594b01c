package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the itemManager property of MessageRestoreFragment. The descriptor must match the
 * getter returning RecyclerViewExpandableItemManager.
 */
final class MessageItemManagerProperty extends d.c.b.m {
    @Override
    public final d.e.c_2 a() {
        return d.c.b.r.a(MessageRestoreFragment.class);
    }

    @Override
    public final String b() {
        return "itemManager";
    }

    @Override
    public final String c() {
        return "getItemManager()Lcom/h6ah4i/android/widget/advrecyclerview/expandable/RecyclerViewExpandableItemManager;";
    }


    public static final d.e.e_2 property;

    static {
        MessageItemManagerProperty reference = new MessageItemManagerProperty();
        property = d.c.b.r.a((d.c.b.m) reference);
    }
}
