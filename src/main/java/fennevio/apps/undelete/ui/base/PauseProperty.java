package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

/**
 * Describes the pause property of JobFragment.JobIntents, read through a no-argument getter
 * returning PendingIntent; INSTANCE is built once, at class load.
 */
final
class PauseProperty extends MutablePropertyReference1Impl {
    public static final KMutableProperty1 INSTANCE;

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    PauseProperty() {
        super(null, null, null, 0);
    }

    // owner of the property
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(JobFragment.JobIntents.class);
    }

    // property name
    @Override
    public String getName() {
        return "pause";
    }

    // JVM getter signature
    @Override
    public String getSignature() {
        return "getPause()Landroid/app/PendingIntent;";
    }
    
    static {
        KMutableProperty1 reference = Reflection.mutableProperty1(new PauseProperty());
        INSTANCE = reference;
    }
}
