/*
 * Reflective property object for SlidePresenter's read-write default in-animation, passed to its
 * notNull delegate as propertyDelegates[4].
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class DefInAnimationRef extends MutablePropertyReference1Impl {
   /**
    * Built once through Reflection.mutableProperty1; the delegate receives this object on every
    * get and set of the default.
    */
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new DefInAnimationRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   DefInAnimationRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SlidePresenter.class);
   }

   @Override
   public String getName() {
      return "defInAnimation";
   }

   @Override
   public String getSignature() {
      return "getDefInAnimation()Landroid/view/animation/Animation;";
   }
}
