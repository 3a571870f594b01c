package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the layoutManager property of MessageRestoreFragment. The descriptor must match the
 * getter returning a LinearLayoutManager.
 */
final class MessageLayoutManagerProperty extends d.c.b.m {
   @Override
   public final d.e.c_2 a() {
      return d.c.b.r.a(MessageRestoreFragment.class);
   }

   @Override
   public final String b() {
      return "layoutManager";
   }

   @Override
   public final String c() {
      return "getLayoutManager()Landroid/support/v7/widget/LinearLayoutManager;";
   }


   public static final d.e.e_2 property;

   static {
      MessageLayoutManagerProperty reference = new MessageLayoutManagerProperty();
      property = d.c.b.r.a((d.c.b.m)reference);
   }
}
