/*
 * Reflective handle to the read-only property fsRefMap of BaseRestoreSupportFragment, whose getter
 * returns a java.util.Map. The property is described by owner class, name and JVM getter
 * signature.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class FsRefMapProperty extends PropertyReference1Impl {
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(BaseRestoreSupportFragment.class);
    }

    @Override
    public final String getName() {
        return "fsRefMap";
    }

    @Override
    public final String getSignature() {
        return "getFsRefMap()Ljava/util/Map;";
    }

    FsRefMapProperty() {
        super(BaseRestoreSupportFragment.class, "fsRefMap", "getFsRefMap()Ljava/util/Map;", 0);
    }

    /**
     * Built once at class initialization and shared. Keep the overrides equal to the constructor
     * arguments.
     */
    public static final KProperty1 property;

    static {
        property = Reflection.property1(new FsRefMapProperty());
    }
}
