/*
 * Describes ImagePreviewFragment's read-only imageView property, an ImageView, as a shared
 * KProperty1 singleton. INSTANCE can serve as the property key of a view delegate, and get reads
 * the value by calling the property's getter reflectively on the given receiver.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class ImagePreviewViewProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = Reflection.property1(new ImagePreviewViewProperty());

    ImagePreviewViewProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ImagePreviewFragment.class);
    }

    @Override
    public String getName() {
        return "imageView";
    }

    @Override
    public String getSignature() {
        return "getImageView()Landroid/widget/ImageView;";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
