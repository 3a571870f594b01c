package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the itemsView property of CallLogRestoreFragment. The descriptor must match the getter
 * returning a SuperRecyclerView.
 */
final class CallLogItemsViewProperty extends d.c.b.p {
   @Override
   public final d.e.c_2 a() {
      return d.c.b.r.a(CallLogRestoreFragment.class);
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
      CallLogItemsViewProperty reference = new CallLogItemsViewProperty();
      property = d.c.b.r.a((d.c.b.p)reference);
   }
}
