/*
 * Reflective property object for SlidePresenter's active reversed in-animation, passed to its
 * notNull delegate as propertyDelegates[1].
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class InAnimReversedRef extends MutablePropertyReference1Impl {
   /**
    * Built once through Reflection.mutableProperty1; the delegate receives this object on every
    * read and write of inAnimReversed.
    */
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new InAnimReversedRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   InAnimReversedRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SlidePresenter.class);
   }

   @Override
   public String getName() {
      return "inAnimReversed";
   }

   @Override
   public String getSignature() {
      return "getInAnimReversed()Landroid/view/animation/Animation;";
   }
}
