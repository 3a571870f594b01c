package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes prefItemRestoreToFile on ExportSelectFragment. Keep the name and descriptor in step
 * with the getter returning a Preference.
 */
final class PrefItemRestoreToFileProperty extends d.c.b.p {
   @Override
   public final d.e.c_2 a() {
      return d.c.b.r.a(CallLogRestoreFragment.ExportSelectFragment.class);
   }

   @Override
   public final String b() {
      return "prefItemRestoreToFile";
   }

   @Override
   public final String c() {
      return "getPrefItemRestoreToFile()Landroid/preference/Preference;";
   }


   public static final d.e.h property;

   static {
      PrefItemRestoreToFileProperty reference = new PrefItemRestoreToFileProperty();
      property = d.c.b.r.a((d.c.b.p)reference);
   }
}
