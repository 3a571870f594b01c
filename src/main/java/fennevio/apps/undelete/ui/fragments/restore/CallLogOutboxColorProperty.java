package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the int outboxColor property of CallLogAdapter. The descriptor must match
 * getOutboxColor's name and int return type.
 */
final class CallLogOutboxColorProperty extends d.c.b.p {
   @Override
   public final d.e.c_2 a() {
      return d.c.b.r.a(CallLogRestoreFragment.CallLogAdapter.class);
   }

   @Override
   public final String b() {
      return "outboxColor";
   }

   @Override
   public final String c() {
      return "getOutboxColor()I";
   }


   public static final d.e.h property;

   static {
      CallLogOutboxColorProperty reference = new CallLogOutboxColorProperty();
      property = d.c.b.r.a((d.c.b.p)reference);
   }
}
