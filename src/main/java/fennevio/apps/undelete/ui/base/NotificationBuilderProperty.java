package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

/**
 * Describes the notificationBuilder property of JobFragment.Job, read through a no-argument
 * getter; INSTANCE is built once, when this class is first loaded.
 */
final
class NotificationBuilderProperty extends MutablePropertyReference1Impl {
    public static final KMutableProperty1 INSTANCE;

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    NotificationBuilderProperty() {
        super(null, null, null, 0);
    }

    // owner of the property
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(JobFragment.Job.class);
    }

    // property name
    @Override
    public String getName() {
        return "notificationBuilder";
    }

    // JVM getter signature
    @Override
    public String getSignature() {
        return "getNotificationBuilder()Lfahrbot/apps/undelete/ui/base/JobNotificationBuilder;";
    }

    static {
        KMutableProperty1 reference = Reflection.mutableProperty1(new NotificationBuilderProperty());
        INSTANCE = reference;
    }
}
