/*
 * Describes EpubPreviewFragment's mutable adapter property, a pager adapter, as a shared
 * KMutableProperty1 singleton. INSTANCE can serve as the property key of a read-write delegate.
 * get and set forward to the property's getter and setter through Kotlin reflection, with the
 * receiver passed first.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class EpubAdapterProperty extends MutablePropertyReference1 {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new EpubAdapterProperty());

    EpubAdapterProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EpubPreviewFragment.class);
    }

    @Override
    public String getName() {
        return "adapter";
    }

    @Override
    public String getSignature() {
        return "getAdapter()Ltiny/lib/misc/app/ExStatePagerAdapter;";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    @Override
    public void set(Object receiver, Object value) {
        getSetter().call(receiver, value);
    }
}
