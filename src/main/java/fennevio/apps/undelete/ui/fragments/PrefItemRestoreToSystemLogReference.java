/*
 * Describes the prefItemRestoreToSystemLog property of SmsExportSelectFragment as a Kotlin
 * property reference returning a Preference. SmsExportSelectFragment puts INSTANCE at index 1 of
 * its propertyRefs and passes it to the delegate behind getPrefItemRestoreToSystemLog.
 */
package fennevio.apps.undelete.ui.fragments;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class PrefItemRestoreToSystemLogReference extends PropertyReference1 {
   public static final KProperty1 INSTANCE;

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SmsExportSelectFragment.class);
   }

   @Override
   public String getName() {
      return "prefItemRestoreToSystemLog";
   }

   @Override
   public String getSignature() {
      return "getPrefItemRestoreToSystemLog()Landroid/preference/Preference;";
   }

   @Override
   public Object get(Object receiver) {
      return getGetter().call(receiver);
   }

   static {
      INSTANCE = Reflection.property1(new PrefItemRestoreToSystemLogReference());
   }
}
