package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Handle at index 2 of SlidePresenter's property table, read and written through the outAnim
 * delegate. It describes getOutAnim.
 */
final class OutAnimRef extends MutablePropertyReference1 {
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new OutAnimRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SlidePresenter.class);
   }

   @Override
   public String getName() {
      return "outAnim";
   }

   @Override
   public String getSignature() {
      return "getOutAnim()Landroid/view/animation/Animation;";
   }
}
