package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to WizardActivity's adInjector property.
final class WizardAdInjectorProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new WizardAdInjectorProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    WizardAdInjectorProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(WizardActivity.class);
    }

    @Override
    public String getName() {
        return "adInjector";
    }

    @Override
    public String getSignature() {
        // JVM descriptor: 'L' prefix, slash-separated package path, ';' terminator; must track
        // getAdInjector's signature.
        return "getAdInjector()Ltiny/lib/ads/AdInjector;";
    }
}
