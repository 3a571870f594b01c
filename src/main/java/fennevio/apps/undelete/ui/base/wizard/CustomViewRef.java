package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Read-only property handle for customView of Wizard.Page. Its getter signature returns a
 * ViewGroup.
 */
final class CustomViewRef extends PropertyReference1 {
   public static final KProperty1 INSTANCE = Reflection.property1(new CustomViewRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "customView";
   }

   @Override
   public String getSignature() {
      return "getCustomView()Landroid/view/ViewGroup;";
   }
}
