/*
 * Reflective handle to the read-only Int property missedColor of
 * CallLogRestoreFragment.CallLogAdapter. The property is described by its owner class, its name
 * and the getter descriptor getMissedColor()I.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class CallLogMissedColorProperty extends PropertyReference1Impl {
   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(CallLogRestoreFragment.CallLogAdapter.class);
   }

   @Override
   public final String getName() {
      return "missedColor";
   }

   @Override
   public final String getSignature() {
      return "getMissedColor()I";
   }

   CallLogMissedColorProperty() {
      super(CallLogRestoreFragment.CallLogAdapter.class, "missedColor", "getMissedColor()I", 0);
   }


   /**
    * One shared instance is built at class initialization. Keep the overrides above in step with
    * the constructor arguments.
    */
   public static final KProperty1 property;

   static {
      property = Reflection.property1(new CallLogMissedColorProperty());
   }
}
