package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Read-only property handle for layoutInflater of Wizard. Its getter signature returns a
 * LayoutInflater.
 */
final class LayoutInflaterRef extends PropertyReference1 {
   public static final KProperty1 INSTANCE = Reflection.property1(new LayoutInflaterRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.class);
   }

   @Override
   public String getName() {
      return "layoutInflater";
   }

   @Override
   public String getSignature() {
      return "getLayoutInflater()Landroid/view/LayoutInflater;";
   }
}
