package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

// Reflected reference to FSListActivity's mutable directory property.
final class FSListDirectoryProperty extends MutablePropertyReference1Impl {
    public static final KMutableProperty1 instance = Reflection.mutableProperty1(new FSListDirectoryProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    FSListDirectoryProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FSListActivity.class);
    }

    @Override
    public String getName() {
        return "directory";
    }

    @Override
    public String getSignature() {
        // String return type is written java/lang/String in descriptor form; keep in step with
        // getDirectory.
        return "getDirectory()Ljava/lang/String;";
    }
}
