package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;
import kotlin.jvm.internal.PropertyReference1Impl;

/**
 * Describes the nm property of JobFragment itself, read through a no-argument getter returning
 * NotificationManagerCompat; INSTANCE is built once, at class load.
 */
final
class NmProperty extends PropertyReference1Impl {
    public static final KProperty1 INSTANCE;

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    NmProperty() {
        super(null, null, null, 0);
    }

    // owner of the property
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(JobFragment.class);
    }

    // property name
    @Override
    public String getName() {
        return "nm";
    }

    // JVM getter signature
    @Override
    public String getSignature() {
        return "getNm()Landroid/support/v4/app/NotificationManagerCompat;";
    }

    static {
        KProperty1 reference = Reflection.property1(new NmProperty());
        INSTANCE = reference;
    }
}
