package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to FSListActivity's adapter property.
final class FSListAdapterProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new FSListAdapterProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    FSListAdapterProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FSListActivity.class);
    }

    @Override
    public String getName() {
        return "adapter";
    }

    @Override
    public String getSignature() {
        // Nested FileObjectAdapter appears as FileObjectLoader$FileObjectAdapter, the JVM binary
        // name with a dollar sign.
        return "getAdapter()Lfahrbot/apps/undelete/ui/items/FileObjectLoader$FileObjectAdapter;";
    }
}
