/*
 * Describes ScanActivity's mutable scanProgress property as a Kotlin property reference, so a
 * delegate can be handed it as the KProperty it reads and writes.
 */
package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class ScanProgressProperty extends MutablePropertyReference1Impl {
    /**
     * Built once and wrapped by Reflection.mutableProperty1, so every caller shares this one
     * reference.
     */
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new ScanProgressProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanProgressProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "scanProgress";
    }

    @Override
    public String getSignature() {
        return "getScanProgress()Lfahrbot/apps/undelete/ui/base/ProgressHolder;";
    }
}
