/*
 * Reflective handle to the read-only Int property inboxColor declared on
 * CallLogRestoreFragment.CallLogAdapter. The property is identified by its owner class, its name
 * and the JVM getter descriptor getInboxColor()I.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class CallLogInboxColorProperty extends PropertyReference1Impl {
   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(CallLogRestoreFragment.CallLogAdapter.class);
   }

   @Override
   public final String getName() {
      return "inboxColor";
   }

   @Override
   public final String getSignature() {
      return "getInboxColor()I";
   }

   CallLogInboxColorProperty() {
      super(CallLogRestoreFragment.CallLogAdapter.class, "inboxColor", "getInboxColor()I", 0);
   }


   /**
    * A single shared instance is created once when the class initializes. The getOwner, getName
    * and getSignature overrides repeat the constructor's arguments, so edit them together.
    */
   public static final KProperty1 property;

   static {
      property = Reflection.property1(new CallLogInboxColorProperty());
   }
}
