/*
 * Reflective property object for SlidePresenter's read-write default out-animation, passed to its
 * notNull delegate as propertyDelegates[6].
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class DefOutAnimationRef extends MutablePropertyReference1Impl {
   /**
    * Built once through Reflection.mutableProperty1; the delegate receives this object on every
    * get and set of the default.
    */
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new DefOutAnimationRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   DefOutAnimationRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SlidePresenter.class);
   }

   @Override
   public String getName() {
      return "defOutAnimation";
   }

   @Override
   public String getSignature() {
      return "getDefOutAnimation()Landroid/view/animation/Animation;";
   }
}
