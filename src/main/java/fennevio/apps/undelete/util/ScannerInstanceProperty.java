/*
 * Describes the inst property declared on RecoveryManager's companion object, not on
 * RecoveryManager itself, as a Kotlin reflection object shared through INSTANCE.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty0;

final class ScannerInstanceProperty extends PropertyReference0 {
   public static final KProperty0 INSTANCE = Reflection.property0(new ScannerInstanceProperty());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(RecoveryManager.Companion.class);
   }

   @Override
   public String getName() {
      return "inst";
   }

   @Override
   public String getSignature() {
      // JVM descriptor of the getter: no arguments, returning a FileSystemScanner.
      return "getInst()Lfahrbot/apps/undelete/util/FileSystemScanner;";
   }

   @Override
   public Object get() {
      // Each call runs the getter through reflection, so it returns the current instance.
      return getGetter().call();
   }
}
