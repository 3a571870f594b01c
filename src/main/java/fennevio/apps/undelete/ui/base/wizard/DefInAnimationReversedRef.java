package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Handle at index 5 of SlidePresenter's property table, read and written through the
 * defInAnimReversed delegate. It describes getDefInAnimationReversed.
 */
final class DefInAnimationReversedRef extends MutablePropertyReference1 {
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new DefInAnimationReversedRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SlidePresenter.class);
   }

   @Override
   public String getName() {
      return "defInAnimationReversed";
   }

   @Override
   public String getSignature() {
      return "getDefInAnimationReversed()Landroid/view/animation/Animation;";
   }
}
