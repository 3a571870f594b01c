/*
 * Reflective handle to the settable property adapter of MessageRestoreFragment, whose getter
 * returns the nested MessageExpandableItemAdapter type. The property is identified by owner class,
 * name and JVM getter signature.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class MessageAdapterProperty extends MutablePropertyReference1Impl {
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MessageRestoreFragment.class);
    }

    @Override
    public final String getName() {
        return "adapter";
    }

    @Override
    public final String getSignature() {
        return "getAdapter()Lfahrbot/apps/undelete/ui/fragments/restore/MessageRestoreFragment$MessageExpandableItemAdapter;";
    }

    MessageAdapterProperty() {
        super(MessageRestoreFragment.class, "adapter", "getAdapter()Lfahrbot/apps/undelete/ui/fragments/restore/MessageRestoreFragment$MessageExpandableItemAdapter;", 0);
    }


    /**
     * Typed as KMutableProperty1 and built through Reflection.mutableProperty1 because the
     * described property can be set. It is created once at class initialization and shared.
     */
    public static final KMutableProperty1 property;

    static {
        property = Reflection.mutableProperty1(new MessageAdapterProperty());
    }
}
