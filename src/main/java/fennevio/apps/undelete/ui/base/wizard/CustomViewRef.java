/*
 * Reflective property object for the read-only customView of Wizard.Page, a ViewGroup read through
 * getCustomView().
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class CustomViewRef extends PropertyReference1Impl {
   /**
    * Built once through Reflection.property1, so all users share this single KProperty1 describing
    * the property.
    */
   public static final KProperty1 INSTANCE = Reflection.property1(new CustomViewRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   CustomViewRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "customView";
   }

   @Override
   public String getSignature() {
      return "getCustomView()Landroid/view/ViewGroup;";
   }
}
