/*
 * Describes the mutable book property, an epublib Book, of EpubPreviewFragment.EpubPageFragment as
 * a shared KMutableProperty1 singleton. INSTANCE can serve as the property key of a read-write
 * delegate. get and set forward to the property's getter and setter through Kotlin reflection,
 * with the receiver passed first.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class EpubPageBookProperty extends MutablePropertyReference1 {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new EpubPageBookProperty());

    EpubPageBookProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EpubPreviewFragment.EpubPageFragment.class);
    }

    @Override
    public String getName() {
        return "book";
    }

    @Override
    public String getSignature() {
        return "getBook()Lnl/siegmann/epublib/domain/Book;";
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
