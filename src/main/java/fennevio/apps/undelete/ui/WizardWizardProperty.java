package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to WizardActivity's wizard property.
final class WizardWizardProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new WizardWizardProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    WizardWizardProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(WizardActivity.class);
    }

    @Override
    public String getName() {
        return "wizard";
    }

    @Override
    public String getSignature() {
        // JVM descriptor; Wizard lives in ui.base.wizard, so moving that class means editing this
        // path.
        return "getWizard()Lfahrbot/apps/undelete/ui/base/wizard/Wizard;";
    }
}
