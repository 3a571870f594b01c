/*
 * Describes the handler property of RecoveryManager as a Kotlin reflection object, shared through
 * the single INSTANCE field.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty0;

final class HandlerProperty extends PropertyReference0 {
   public static final KProperty0 INSTANCE = Reflection.property0(new HandlerProperty());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(RecoveryManager.class);
   }

   @Override
   public String getName() {
      return "handler";
   }

   @Override
   public String getSignature() {
      // JVM descriptor of the getter; the dollar sign marks Handler as a class nested in
      // ExThreadsExtension.
      return "getHandler()Ltiny/lib/kt/ext/ex/ExThreadsExtension$Handler;";
   }

   @Override
   public Object get() {
      // Each call runs the getter through reflection, so it returns the live value.
      return getGetter().call();
   }
}
