package fennevio.apps.undelete.ui.fragments;

import d.c.b.p;
import d.c.b.r;

/**
 * Describes SmsExportSelectFragment's prefItemRestoreToSystemLog property. It is entry 1 of that
 * fragment's propertyRefs.
 */
final class PrefItemRestoreToSystemLogReference extends p {
   public static final d.e.h INSTANCE;

   @Override
   public d.e.c_2 a() {
      return r.a(SmsExportSelectFragment.class);
   }

   @Override
   public String b() {
      return "prefItemRestoreToSystemLog";
   }

   @Override
   public String c() {
      // Getter name plus JVM descriptor. It must stay in step with getPrefItemRestoreToSystemLog.
      return "getPrefItemRestoreToSystemLog()Landroid/preference/Preference;";
   }

   static {
      PrefItemRestoreToSystemLogReference reference = new PrefItemRestoreToSystemLogReference();
      INSTANCE = r.a(reference);
   }
}
