package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to PreviewActivity's mainFrame property.
final class PreviewMainFrameProperty extends PropertyReference1Impl {
    public static final KProperty1 INSTANCE = Reflection.property1(new PreviewMainFrameProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    PreviewMainFrameProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewActivity.class);
    }

    @Override
    public String getName() {
        return "mainFrame";
    }

    @Override
    public String getSignature() {
        // Same descriptor as ScanMainFrameProperty; keep both in step if SmartUpdateFrame moves,
        // since neither is compile-checked.
        return "getMainFrame()Lfahrbot/apps/undelete/ui/widgets/SmartUpdateFrame;";
    }
}
