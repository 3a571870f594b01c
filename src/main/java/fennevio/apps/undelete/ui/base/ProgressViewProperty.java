package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;
import kotlin.jvm.internal.PropertyReference1Impl;

/**
 * Describes the progressView property of JobFragment itself, read through a no-argument getter
 * returning ViewGroup; INSTANCE is built once, at class load.
 */
final
class ProgressViewProperty extends PropertyReference1Impl {
    public static final KProperty1 INSTANCE;

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ProgressViewProperty() {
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
        return "progressView";
    }

    // JVM getter signature
    @Override
    public String getSignature() {
        return "getProgressView()Landroid/view/ViewGroup;";
    }

    static {
        KProperty1 reference = Reflection.property1(new ProgressViewProperty());
        INSTANCE = reference;
    }
}
