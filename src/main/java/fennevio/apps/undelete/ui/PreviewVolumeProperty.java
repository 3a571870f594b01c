package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

// Reflected reference to PreviewActivity's mutable volume property.
final class PreviewVolumeProperty extends MutablePropertyReference1Impl {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new PreviewVolumeProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    PreviewVolumeProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewActivity.class);
    }

    @Override
    public String getName() {
        return "volume";
    }

    @Override
    public String getSignature() {
        // Identical to WizardVolumeProperty's descriptor; only the owner class returned by getOwner()
        // differs.
        return "getVolume()Lfahrbot/apps/undelete/storage/StorageVolume;";
    }
}
