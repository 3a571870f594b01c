/*
 * Describes the loader property of FileListFragment as a Kotlin property reference with its JVM
 * getter signature. INSTANCE is built once, in the static block.
 */
package fennevio.apps.undelete.ui.fragments;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class LoaderReference extends PropertyReference1 {
    public static final KProperty1 INSTANCE;

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FileListFragment.class);
    }

    @Override
    public String getName() {
        return "loader";
    }

    @Override
    public String getSignature() {
        return "getLoader()Lfahrbot/apps/undelete/ui/items/FileObjectLoader;";
    }

    @Override
    public Object get(Object receiver) {
        // Reading delegates to the reflected getter, which calls getLoader on the given receiver.
        return getGetter().call(receiver);
    }

    static {
        INSTANCE = Reflection.property1(new LoaderReference());
    }
}
