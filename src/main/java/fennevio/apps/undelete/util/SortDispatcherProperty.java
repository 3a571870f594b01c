/*
 * Describes the sortDispatcher property of RecoveryManager as a Kotlin reflection object, shared
 * through the single INSTANCE field.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty0;

final class SortDispatcherProperty extends PropertyReference0 {
   public static final KProperty0 INSTANCE = Reflection.property0(new SortDispatcherProperty());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(RecoveryManager.class);
   }

   @Override
   public String getName() {
      return "sortDispatcher";
   }

   @Override
   public String getSignature() {
      // JVM descriptor of the getter; the dollar signs mark Dispatcher as nested in Handler, which
      // is nested in ExThreadsExtension.
      return "getSortDispatcher()Ltiny/lib/kt/ext/ex/ExThreadsExtension$Handler$Dispatcher;";
   }

   @Override
   public Object get() {
      // Each call runs the getter through reflection, so it returns the live value.
      return getGetter().call();
   }
}
