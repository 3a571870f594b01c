/*
 * Reflective property object for the read-only helpTextView of Wizard.Page, a TextView read
 * through getHelpTextView().
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class HelpTextViewRef extends PropertyReference1Impl {
   /**
    * Built once through Reflection.property1, so all users share this single KProperty1 describing
    * the property.
    */
   public static final KProperty1 INSTANCE = Reflection.property1(new HelpTextViewRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   HelpTextViewRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "helpTextView";
   }

   @Override
   public String getSignature() {
      return "getHelpTextView()Landroid/widget/TextView;";
   }
}
