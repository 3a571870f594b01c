/*
 * Reflective property object for the read-only titleTextView of Wizard.Page, a TextSwitcher read
 * through getTitleTextView().
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class TitleTextViewRef extends PropertyReference1Impl {
   /**
    * Built once through Reflection.property1, so all users share this single KProperty1 describing
    * the property.
    */
   public static final KProperty1 INSTANCE = Reflection.property1(new TitleTextViewRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   TitleTextViewRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "titleTextView";
   }

   @Override
   public String getSignature() {
      return "getTitleTextView()Landroid/widget/TextSwitcher;";
   }
}
