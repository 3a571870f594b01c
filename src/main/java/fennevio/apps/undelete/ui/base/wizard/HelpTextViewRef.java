package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Read-only property handle for helpTextView of Wizard.Page. Its getter signature returns a
 * TextView.
 */
final class HelpTextViewRef extends PropertyReference1 {
   public static final KProperty1 INSTANCE = Reflection.property1(new HelpTextViewRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "helpTextView";
   }

   @Override
   public String getSignature() {
      return "getHelpTextView()Landroid/widget/TextView;";
   }
}
