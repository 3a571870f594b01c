package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the wrappedAdapter property of MessageRestoreFragment. The descriptor must match the
 * getter returning a RecyclerView.Adapter.
 */
final class MessageWrappedAdapterProperty extends d.c.b.m {
   @Override
   public final d.e.c_2 a() {
      return d.c.b.r.a(MessageRestoreFragment.class);
   }

   @Override
   public final String b() {
      return "wrappedAdapter";
   }

   @Override
   public final String c() {
      return "getWrappedAdapter()Landroid/support/v7/widget/RecyclerView$Adapter;";
   }


   public static final d.e.e_2 property;

   static {
      MessageWrappedAdapterProperty reference = new MessageWrappedAdapterProperty();
      property = d.c.b.r.a((d.c.b.m)reference);
   }
}
