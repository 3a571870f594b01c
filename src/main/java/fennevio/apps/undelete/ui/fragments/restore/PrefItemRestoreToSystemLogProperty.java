/*
 * Reflective handle to the read-only property prefItemRestoreToSystemLog of
 * CallLogRestoreFragment.ExportSelectFragment, whose getter returns an
 * android.preference.Preference. The property is identified by owner class, name and JVM getter
 * signature.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class PrefItemRestoreToSystemLogProperty extends PropertyReference1Impl {
   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(CallLogRestoreFragment.ExportSelectFragment.class);
   }

   @Override
   public final String getName() {
      return "prefItemRestoreToSystemLog";
   }

   @Override
   public final String getSignature() {
      return "getPrefItemRestoreToSystemLog()Landroid/preference/Preference;";
   }

   PrefItemRestoreToSystemLogProperty() {
      super(CallLogRestoreFragment.ExportSelectFragment.class, "prefItemRestoreToSystemLog", "getPrefItemRestoreToSystemLog()Landroid/preference/Preference;", 0);
   }


   /**
    * Built once through Reflection.property1 when the class initializes and shared by every user.
    * The overrides must change together with the constructor arguments.
    */
   public static final KProperty1 property;

   static {
      property = Reflection.property1(new PrefItemRestoreToSystemLogProperty());
   }
}
