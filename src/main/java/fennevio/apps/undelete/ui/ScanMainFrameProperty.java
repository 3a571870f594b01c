package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to ScanActivity's mainFrame property.
final class ScanMainFrameProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new ScanMainFrameProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanMainFrameProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "mainFrame";
    }

    @Override
    public String getSignature() {
        // JVM descriptor for getMainFrame; a literal the compiler does not check, so update by
        // hand.
        return "getMainFrame()Lfahrbot/apps/undelete/ui/widgets/SmartUpdateFrame;";
    }
}
