/*
 * Describes the manager property of FileListFragment as a Kotlin property reference whose getter
 * returns an ItemManager. INSTANCE is built once, in the static block.
 */
package fennevio.apps.undelete.ui.fragments;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class ManagerReference extends PropertyReference1 {
    public static final KProperty1 INSTANCE;

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FileListFragment.class);
    }

    @Override
    public String getName() {
        return "manager";
    }

    @Override
    public String getSignature() {
        return "getManager()Lorg/lucasr/smoothie/ItemManager;";
    }

    @Override
    public Object get(Object receiver) {
        // Reading delegates to the reflected getter, which calls getManager on the receiver.
        return getGetter().call(receiver);
    }

    static {
        INSTANCE = Reflection.property1(new ManagerReference());
    }
}
