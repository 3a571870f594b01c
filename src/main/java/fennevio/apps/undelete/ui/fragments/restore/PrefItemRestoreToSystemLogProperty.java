package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes prefItemRestoreToSystemLog on ExportSelectFragment. Keep the name and descriptor in
 * step with the getter returning a Preference.
 */
final class PrefItemRestoreToSystemLogProperty extends d.c.b.p {
   @Override
   public final d.e.c_2 a() {
      return d.c.b.r.a(CallLogRestoreFragment.ExportSelectFragment.class);
   }

   @Override
   public final String b() {
      return "prefItemRestoreToSystemLog";
   }

   @Override
   public final String c() {
      return "getPrefItemRestoreToSystemLog()Landroid/preference/Preference;";
   }


   public static final d.e.h property;

   static {
      PrefItemRestoreToSystemLogProperty reference = new PrefItemRestoreToSystemLogProperty();
      property = d.c.b.r.a((d.c.b.p)reference);
   }
}
