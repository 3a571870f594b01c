/*
 * Describes the prefHideNotDeletedFiles property of FiltersFragment as a Kotlin property reference
 * whose getter returns a CheckBoxPreference. INSTANCE is built once, in the static block, and get
 * reads the value by calling the reflected getter on the receiver.
 */
package fennevio.apps.undelete.ui.fragments;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class PrefHideNotDeletedFilesReference extends PropertyReference1 {
    public static final KProperty1 INSTANCE;

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FiltersFragment.class);
    }

    @Override
    public String getName() {
        return "prefHideNotDeletedFiles";
    }

    @Override
    public String getSignature() {
        return "getPrefHideNotDeletedFiles()Landroid/preference/CheckBoxPreference;";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    static {
        INSTANCE = Reflection.property1(new PrefHideNotDeletedFilesReference());
    }
}
