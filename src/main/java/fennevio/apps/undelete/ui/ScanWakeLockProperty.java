package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to ScanActivity's wakeLock property.
final class ScanWakeLockProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new ScanWakeLockProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanWakeLockProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "wakeLock";
    }

    @Override
    public String getSignature() {
        // JVM method descriptor; keep it matching getWakeLock's name and PowerManager.WakeLock
        // return type when either changes.
        return "getWakeLock()Landroid/os/PowerManager$WakeLock;";
    }
}
