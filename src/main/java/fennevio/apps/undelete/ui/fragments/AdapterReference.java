/*
 * Describes the adapter property of FileListFragment as a Kotlin property reference with its JVM
 * getter signature. INSTANCE is built in the static block, once per class load.
 */
package fennevio.apps.undelete.ui.fragments;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class AdapterReference extends PropertyReference1 {
    public static final KProperty1 INSTANCE;

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FileListFragment.class);
    }

    @Override
    public String getName() {
        return "adapter";
    }

    @Override
    public String getSignature() {
        return "getAdapter()Lfahrbot/apps/undelete/ui/items/FileObjectLoader$FileObjectAdapter;";
    }

    @Override
    public Object get(Object receiver) {
        // Reading goes through the reflected getter, which calls getAdapter on the receiver passed
        // in.
        return getGetter().call(receiver);
    }

    static {
        INSTANCE = Reflection.property1(new AdapterReference());
    }
}
