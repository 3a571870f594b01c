package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.MutablePropertyReference1;
import d.c.b.Reflection;
import d.e.KDeclarationContainer;
import d.e.KMutableProperty1;

/**
 * Describes the mutable image property of EpubCoverFragment. The signature gives the getter name
 * and its Bitmap return type in JVM form.
 */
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
}
