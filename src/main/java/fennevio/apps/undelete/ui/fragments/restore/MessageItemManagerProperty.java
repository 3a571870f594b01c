/*
 * Reflective handle to the settable property itemManager of MessageRestoreFragment, whose getter
 * returns a RecyclerViewExpandableItemManager. The property is matched by owner class, name and
 * JVM getter signature.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class MessageItemManagerProperty extends MutablePropertyReference1Impl {
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MessageRestoreFragment.class);
    }

    @Override
    public final String getName() {
        return "itemManager";
    }

    @Override
    public final String getSignature() {
        return "getItemManager()Lcom/h6ah4i/android/widget/advrecyclerview/expandable/RecyclerViewExpandableItemManager;";
    }

    MessageItemManagerProperty() {
        super(MessageRestoreFragment.class, "itemManager", "getItemManager()Lcom/h6ah4i/android/widget/advrecyclerview/expandable/RecyclerViewExpandableItemManager;", 0);
    }


    /**
     * Built once through Reflection.mutableProperty1 at class initialization. The overrides repeat
     * the constructor's owner, name and signature and must change together with them.
     */
    public static final KMutableProperty1 property;

    static {
        property = Reflection.mutableProperty1(new MessageItemManagerProperty());
    }
}
