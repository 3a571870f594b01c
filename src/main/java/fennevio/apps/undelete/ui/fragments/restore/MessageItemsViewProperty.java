package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the itemsView property of MessageRestoreFragment. The descriptor must match the getter
 * returning a SuperRecyclerView.
 */
final class MessageItemsViewProperty extends d.c.b.p {
   @Override
   public final d.e.c_2 a() {
      return d.c.b.r.a(MessageRestoreFragment.class);
   }

   @Override
   public final String b() {
      return "itemsView";
   }

   @Override
   public final String c() {
      return "getItemsView()Ltiny/lib/views/recycler/superrecyclerview/SuperRecyclerView;";
   }


   public static final d.e.h property;

   static {
      MessageItemsViewProperty reference = new MessageItemsViewProperty();
      property = d.c.b.r.a((d.c.b.p)reference);
   }
}
