package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Handle at index 7 of SlidePresenter's property table, read and written through the
 * defOutAnimReversed delegate. It describes getDefOutAnimationReversed.
 */
final class DefOutAnimationReversedRef extends MutablePropertyReference1 {
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new DefOutAnimationReversedRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SlidePresenter.class);
   }

   @Override
   public String getName() {
      return "defOutAnimationReversed";
   }

   @Override
   public String getSignature() {
      return "getDefOutAnimationReversed()Landroid/view/animation/Animation;";
   }
}
