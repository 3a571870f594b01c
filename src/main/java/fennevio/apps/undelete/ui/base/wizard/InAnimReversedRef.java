package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Handle at index 1 of SlidePresenter's property table, read and written through the
 * inAnimReversed delegate. It describes getInAnimReversed.
 */
final class InAnimReversedRef extends MutablePropertyReference1 {
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new InAnimReversedRef());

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
