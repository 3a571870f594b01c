/*
 * Reflective property object for the read-write titleView of Wizard.Page, a ViewGroup read through
 * getTitleView().
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class TitleViewRef extends MutablePropertyReference1Impl {
   /**
    * Built once through Reflection.mutableProperty1, so all users share this single
    * KMutableProperty1 for the property.
    */
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new TitleViewRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   TitleViewRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "titleView";
   }

   @Override
   public String getSignature() {
      return "getTitleView()Landroid/view/ViewGroup;";
   }
}
