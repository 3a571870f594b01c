package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to ScanActivity's notificationManager property.
final class ScanNotificationManagerProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new ScanNotificationManagerProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanNotificationManagerProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "notificationManager";
    }

    @Override
    public String getSignature() {
        // Descriptor of getNotificationManager returning the platform NotificationManager; keep in
        // step with that getter's signature.
        return "getNotificationManager()Landroid/app/NotificationManager;";
    }
}
