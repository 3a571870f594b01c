package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to ScanActivity's notifyAction property.
final class ScanNotifyActionProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new ScanNotifyActionProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanNotifyActionProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "notifyAction";
    }

    @Override
    public String getSignature() {
        // Nested Action class is written as NotificationCompat$Action; the package path follows
        // the support-v4 library.
        return "getNotifyAction()Landroid/support/v4/app/NotificationCompat$Action;";
    }
}
