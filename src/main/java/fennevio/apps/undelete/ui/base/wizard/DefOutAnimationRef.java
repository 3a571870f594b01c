package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Handle at index 6 of SlidePresenter's property table, read and written through the defOutAnim
 * delegate. It describes getDefOutAnimation.
 */
final class DefOutAnimationRef extends MutablePropertyReference1 {
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new DefOutAnimationRef());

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
