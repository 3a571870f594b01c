/*
 * Hand-built Kotlin property reference to ScanActivity's progress property. It holds no state:
 * owner, name and getter descriptor come from the overridden getters on each call, so the single
 * instance can stand wherever a KProperty1 for that property is needed.
 */
package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to ScanActivity's progress property.
final class ScanGrowingProgressProperty extends PropertyReference1Impl {
    /**
     * Passed through Reflection.property1 so that, when full Kotlin reflection is present, it can
     * supply its own implementation for this reference.
     */
    public static final KProperty1 instance = Reflection.property1(new ScanGrowingProgressProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanGrowingProgressProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        // Resolved on each call rather than kept in a field.
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "progress";
    }

    @Override
    public String getSignature() {
        // Literal JVM descriptor; renaming getProgress or changing GrowingLayout leaves this stale
        // without a compile error.
        return "getProgress()Lfahrbot/apps/undelete/ui/widgets/GrowingLayout;";
    }
}
