package fennevio.apps.undelete.ui.fragments;

import d.c.b.p;
import d.c.b.r;

/**
 * Describes SmsExportSelectFragment's prefItemRestoreToFile property. It is entry 0 of that
 * fragment's propertyRefs.
 */
final class PrefItemRestoreToFileReference extends p {
   public static final d.e.h INSTANCE;

   @Override
   public d.e.c_2 a() {
      return r.a(SmsExportSelectFragment.class);
   }

   @Override
   public String b() {
      return "prefItemRestoreToFile";
   }

   @Override
   public String c() {
      // Getter name plus JVM descriptor. It must stay in step with getPrefItemRestoreToFile.
      return "getPrefItemRestoreToFile()Landroid/preference/Preference;";
   }

   static {
      PrefItemRestoreToFileReference reference = new PrefItemRestoreToFileReference();
      INSTANCE = r.a(reference);
   }
}
