package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Mutable property handle for contentView of Wizard.Page. Its getter signature returns a
 * ViewGroup.
 */
final class ContentViewRef extends MutablePropertyReference1 {
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new ContentViewRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "contentView";
   }

   @Override
   public String getSignature() {
      return "getContentView()Landroid/view/ViewGroup;";
   }
}
