package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

// Reflected reference to ScanActivity's mutable restoreProgress property.
final class ScanRestoreProgressProperty extends MutablePropertyReference1Impl {
    public static final KMutableProperty1 instance = Reflection.mutableProperty1(new ScanRestoreProgressProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanRestoreProgressProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "restoreProgress";
    }

    @Override
    public String getSignature() {
        // getName() must match the property name and this the getter, here getRestoreProgress returning
        // ProgressHolder.
        return "getRestoreProgress()Lfahrbot/apps/undelete/ui/base/ProgressHolder;";
    }
}
