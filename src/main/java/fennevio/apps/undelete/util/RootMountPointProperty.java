/*
 * Describes the ROOT_MOUNT_POINT string property of RecoveryManager as a Kotlin reflection object,
 * shared through the single INSTANCE field.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty0;

final class RootMountPointProperty extends PropertyReference0 {
   public static final KProperty0 INSTANCE = Reflection.property0(new RootMountPointProperty());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(RecoveryManager.class);
   }

   @Override
   public String getName() {
      return "ROOT_MOUNT_POINT";
   }

   @Override
   public String getSignature() {
      // JVM descriptor of the getter: no arguments, returning a String.
      return "getROOT_MOUNT_POINT()Ljava/lang/String;";
   }

   @Override
   public Object get() {
      // Each call runs the getter again, so a changed value is seen on the next call.
      return getGetter().call();
   }
}
