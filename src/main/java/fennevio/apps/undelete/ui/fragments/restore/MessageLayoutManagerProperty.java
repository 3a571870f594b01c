/*
 * Reflective handle to the settable property layoutManager of MessageRestoreFragment, whose getter
 * returns a support-library LinearLayoutManager. The property is identified by owner class, name
 * and JVM getter signature.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class MessageLayoutManagerProperty extends MutablePropertyReference1Impl {
   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(MessageRestoreFragment.class);
   }

   @Override
   public final String getName() {
      return "layoutManager";
   }

   @Override
   public final String getSignature() {
      return "getLayoutManager()Landroid/support/v7/widget/LinearLayoutManager;";
   }

   MessageLayoutManagerProperty() {
      super(MessageRestoreFragment.class, "layoutManager", "getLayoutManager()Landroid/support/v7/widget/LinearLayoutManager;", 0);
   }


   /**
    * Built once through Reflection.mutableProperty1 when the class initializes, and shared by
    * every user. The overrides must change together with the constructor arguments.
    */
   public static final KMutableProperty1 property;

   static {
      property = Reflection.mutableProperty1(new MessageLayoutManagerProperty());
   }
}
