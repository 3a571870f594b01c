package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to PreviewActivity's progress property.
final class PreviewProgressProperty extends PropertyReference1Impl {
    public static final KProperty1 INSTANCE = Reflection.property1(new PreviewProgressProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    PreviewProgressProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewActivity.class);
    }

    @Override
    public String getName() {
        return "progress";
    }

    @Override
    public String getSignature() {
        // Shares its descriptor with ScanGrowingProgressProperty; moving GrowingLayout means updating
        // both strings.
        return "getProgress()Lfahrbot/apps/undelete/ui/widgets/GrowingLayout;";
    }
}
