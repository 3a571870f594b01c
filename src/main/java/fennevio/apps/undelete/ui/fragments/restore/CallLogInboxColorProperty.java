package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the int inboxColor property of CallLogAdapter. The descriptor must match
 * getInboxColor's name and int return type.
 */
final class CallLogInboxColorProperty extends d.c.b.p {
   @Override
   public final d.e.c_2 a() {
      return d.c.b.r.a(CallLogRestoreFragment.CallLogAdapter.class);
   }

   @Override
   public final String b() {
      return "inboxColor";
   }

   @Override
   public final String c() {
      return "getInboxColor()I";
   }


   public static final d.e.h property;

   static {
      CallLogInboxColorProperty reference = new CallLogInboxColorProperty();
      property = d.c.b.r.a((d.c.b.p)reference);
   }
}
