package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to FSListActivity's loader property.
final class FSListLoaderProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new FSListLoaderProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    FSListLoaderProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FSListActivity.class);
    }

    @Override
    public String getName() {
        return "loader";
    }

    @Override
    public String getSignature() {
        // Must track getLoader's return type, FileObjectLoader in ui.items; the compiler does not
        // verify it.
        return "getLoader()Lfahrbot/apps/undelete/ui/items/FileObjectLoader;";
    }
}
