package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

// Reflected reference to PreviewActivity's mutable restoreProgress property.
final class PreviewRestoreProgressProperty extends MutablePropertyReference1Impl {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new PreviewRestoreProgressProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    PreviewRestoreProgressProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewActivity.class);
    }

    @Override
    public String getName() {
        return "restoreProgress";
    }

    @Override
    public String getSignature() {
        // Same descriptor as ScanRestoreProgressProperty; ProgressHolder lives in ui.base, so
        // relocating it breaks both strings.
        return "getRestoreProgress()Lfahrbot/apps/undelete/ui/base/ProgressHolder;";
    }
}
