package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Mutable property handle for the wizard of Wizard.Page. Its getter signature returns a Wizard.
 */
final class WizardRef extends MutablePropertyReference1 {
   public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new WizardRef());

   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Wizard.Page.class);
   }

   @Override
   public String getName() {
      return "wizard";
   }

   @Override
   public String getSignature() {
      return "getWizard()Lfahrbot/apps/undelete/ui/base/wizard/Wizard;";
   }
}
