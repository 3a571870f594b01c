/*
 * Reflective property object for the read-only textView of Wizard.Page, a TextSwitcher read
 * through getTextView().
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class TextViewRef extends PropertyReference1Impl {
   /**
    * Built once through Reflection.property1, so all users share this single KProperty1 describing
    * the property.
    */
   public static final KProperty1 INSTANCE = Reflection.property1(new TextViewRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   TextViewRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "textView";
   }

   @Override
   public String getSignature() {
      return "getTextView()Landroid/widget/TextSwitcher;";
   }
}
