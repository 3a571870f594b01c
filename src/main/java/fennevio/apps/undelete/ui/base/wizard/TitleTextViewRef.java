package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Read-only property handle for titleTextView of Wizard.Page. Its getter signature returns a
 * TextSwitcher.
 */
final class TitleTextViewRef extends PropertyReference1 {
   public static final KProperty1 INSTANCE = Reflection.property1(new TitleTextViewRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "titleTextView";
   }

   @Override
   public String getSignature() {
      return "getTitleTextView()Landroid/widget/TextSwitcher;";
   }
}
