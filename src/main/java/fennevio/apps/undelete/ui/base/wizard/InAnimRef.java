/*
 * Reflective property object for SlidePresenter's active forward in-animation, passed to its
 * notNull delegate as propertyDelegates[0].
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class InAnimRef extends MutablePropertyReference1Impl {
   /**
    * Built once through Reflection.mutableProperty1; the delegate receives this object on every
    * read and write of inAnim.
    */
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new InAnimRef());

   // The overridden getters below give the owner, name and signature; the base class keeps none.
   InAnimRef() {
      super(null, null, null, 0);
   }

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SlidePresenter.class);
   }

   @Override
   public String getName() {
      return "inAnim";
   }

   @Override
   public String getSignature() {
      return "getInAnim()Landroid/view/animation/Animation;";
   }
}
