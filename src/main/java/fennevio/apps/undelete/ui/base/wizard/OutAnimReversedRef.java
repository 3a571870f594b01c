package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Handle at index 3 of SlidePresenter's property table, read and written through the
 * outAnimReversed delegate. It describes getOutAnimReversed.
 */
final class OutAnimReversedRef extends MutablePropertyReference1 {
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new OutAnimReversedRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SlidePresenter.class);
   }

   @Override
   public String getName() {
      return "outAnimReversed";
   }

   @Override
   public String getSignature() {
      return "getOutAnimReversed()Landroid/view/animation/Animation;";
   }
}
