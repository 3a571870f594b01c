package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the int missedColor property of CallLogAdapter. The descriptor must match
 * getMissedColor's name and int return type.
 */
final class CallLogMissedColorProperty extends d.c.b.p {
   @Override
   public final d.e.c_2 a() {
      return d.c.b.r.a(CallLogRestoreFragment.CallLogAdapter.class);
   }

   @Override
   public final String b() {
      return "missedColor";
   }

   @Override
   public final String c() {
      return "getMissedColor()I";
   }


   public static final d.e.h property;

   static {
      CallLogMissedColorProperty reference = new CallLogMissedColorProperty();
      property = d.c.b.r.a((d.c.b.p)reference);
   }
}
