package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Handle at index 0 of SlidePresenter's property table, read and written through the inAnim
 * delegate. It describes getInAnim.
 */
final class InAnimRef extends MutablePropertyReference1 {
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new InAnimRef());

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
