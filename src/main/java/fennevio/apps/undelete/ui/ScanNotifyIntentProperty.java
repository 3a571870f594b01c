package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to ScanActivity's notifyIntent property.
final class ScanNotifyIntentProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new ScanNotifyIntentProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanNotifyIntentProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "notifyIntent";
    }

    @Override
    public String getSignature() {
        // JVM descriptor; must match getNotifyIntent's name and PendingIntent return type exactly.
        return "getNotifyIntent()Landroid/app/PendingIntent;";
    }
}
