/*
 * Describes the mutable load property of PreviewFragment.PreviewLoader, a function from FileObject
 * to the loaded result. PreviewLoader keeps INSTANCE in loadPropertyRefs and passes it to its
 * notNull delegate on every getLoad and setLoad. get and set also work reflectively through the
 * getter and setter.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class LoadProperty extends MutablePropertyReference1 {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new LoadProperty());

    LoadProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewFragment.PreviewLoader.class);
    }

    @Override
    public String getName() {
        return "load";
    }

    @Override
    public String getSignature() {
        return "getLoad()Lkotlin/jvm/functions/Function1;";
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
