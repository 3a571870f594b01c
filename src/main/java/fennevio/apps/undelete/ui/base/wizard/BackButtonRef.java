/*
 * Reflective property object for Wizard's read-only backButton, a Button read through
 * getBackButton().
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class BackButtonRef extends PropertyReference1Impl {
   /**
    * Built once through Reflection.property1, so every use shares this single KProperty1
    * describing the property.
    */
   public static final KProperty1 INSTANCE = Reflection.property1(new BackButtonRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   BackButtonRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.class);
   }

   @Override
   public String getName() {
      return "backButton";
   }

   @Override
   public String getSignature() {
      return "getBackButton()Landroid/widget/Button;";
   }
}
