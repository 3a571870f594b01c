package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to ScanActivity's notificationBuilder property.
final class ScanNotificationBuilderProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new ScanNotificationBuilderProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanNotificationBuilderProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "notificationBuilder";
    }

    @Override
    public String getSignature() {
        // NotificationCompat.Builder is nested, hence the dollar sign; switching support libraries
        // changes this package path too.
        return "getNotificationBuilder()Landroid/support/v4/app/NotificationCompat$Builder;";
    }
}
