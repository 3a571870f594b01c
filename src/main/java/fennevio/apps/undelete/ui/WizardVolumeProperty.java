package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

// Reflected reference to WizardActivity's mutable volume property.
final class WizardVolumeProperty extends MutablePropertyReference1Impl {
    public static final KMutableProperty1 instance = Reflection.mutableProperty1(new WizardVolumeProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    WizardVolumeProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(WizardActivity.class);
    }

    @Override
    public String getName() {
        return "volume";
    }

    @Override
    public String getSignature() {
        // Must stay in step with getVolume's return type; the compiler cannot catch a mismatch in
        // this literal.
        return "getVolume()Lfahrbot/apps/undelete/storage/StorageVolume;";
    }
}
