package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to AboutActivity's wizard property.
final class AboutWizardProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new AboutWizardProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    AboutWizardProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AboutActivity.class);
    }

    @Override
    public String getName() {
        return "wizard";
    }

    @Override
    public String getSignature() {
        // Same descriptor as WizardWizardProperty; the two differ only in the class returned by
        // getOwner().
        return "getWizard()Lfahrbot/apps/undelete/ui/base/wizard/Wizard;";
    }
}
