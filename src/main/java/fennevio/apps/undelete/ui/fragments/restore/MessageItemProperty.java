/*
 * Reflective handle to the settable property item of MessageRestoreFragment.GroupViewHolder, whose
 * getter returns a CellGroup. The property is described by owner class, name and JVM getter
 * signature.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class MessageItemProperty extends MutablePropertyReference1Impl {

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MessageRestoreFragment.GroupViewHolder.class);
    }

    @Override
    public final String getName() {
        return "item";
    }

    @Override
    public final String getSignature() {
        return "getItem()Lfahrbot/apps/undelete/ui/base/CellGroup;";
    }

    MessageItemProperty() {
        super(MessageRestoreFragment.GroupViewHolder.class, "item", "getItem()Lfahrbot/apps/undelete/ui/base/CellGroup;", 0);
    }


    /**
     * Created once through Reflection.mutableProperty1 when the class initializes, then shared.
     * Keep the overrides equal to the constructor arguments.
     */
    public static final KMutableProperty1 property;

    static {
        property = Reflection.mutableProperty1(new MessageItemProperty());
    }
}
