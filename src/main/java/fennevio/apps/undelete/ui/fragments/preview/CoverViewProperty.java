package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.PropertyReference1;
import d.c.b.Reflection;
import d.e.KDeclarationContainer;
import d.e.KProperty1;

/**
 * Describes the coverView property of AudioPreviewFragment. The name and getter signature must
 * agree with that property's getter and ImageView type.
 */
final class CoverViewProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = Reflection.property1(new CoverViewProperty());

    CoverViewProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AudioPreviewFragment.class);
    }

    @Override
    public String getName() {
        return "coverView";
    }

    @Override
    public String getSignature() {
        return "getCoverView()Landroid/widget/ImageView;";
    }
}
