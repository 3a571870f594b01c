package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.PropertyReference1;
import d.c.b.Reflection;
import d.e.KDeclarationContainer;
import d.e.KProperty1;

/**
 * Entry 0 of previewViewRefs, passed with every getNoPreviewText call. It names the noPreviewText
 * TextView property.
 */
final class NoPreviewTextProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = Reflection.property1(new NoPreviewTextProperty());

    NoPreviewTextProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewFragment.class);
    }

    @Override
    public String getName() {
        return "noPreviewText";
    }

    @Override
    public String getSignature() {
        return "getNoPreviewText()Landroid/widget/TextView;";
    }
}
