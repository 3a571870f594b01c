/*
 * Describes the mutable image property, a Bitmap, of EpubPreviewFragment.EpubCoverFragment as a
 * shared KMutableProperty1 singleton. INSTANCE can serve as the property key of a read-write
 * delegate. get and set forward to the property's getter and setter through Kotlin reflection,
 * with the receiver passed first.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class EpubCoverImageProperty extends MutablePropertyReference1 {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new EpubCoverImageProperty());

    EpubCoverImageProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EpubPreviewFragment.EpubCoverFragment.class);
    }

    @Override
    public String getName() {
        return "image";
    }

    @Override
    public String getSignature() {
        return "getImage()Landroid/graphics/Bitmap;";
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
