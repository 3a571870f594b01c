/*
 * Describes the zero-argument property adInjector of KeyPackageReceiver as a Kotlin reflection
 * object, shared through the single INSTANCE field.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty0;

final class AdInjectorProperty extends PropertyReference0 {
   public static final KProperty0 INSTANCE = Reflection.property0(new AdInjectorProperty());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(KeyPackageReceiver.class);
   }

   @Override
   public String getName() {
      return "adInjector";
   }

   @Override
   public String getSignature() {
      // JVM descriptor of the getter: no arguments, returning an AdInjector.
      return "getAdInjector()Ltiny/lib/ads/AdInjector;";
   }

   @Override
   public Object get() {
      // Each call runs the getter through reflection, so it returns the property's current value.
      return getGetter().call();
   }
}
