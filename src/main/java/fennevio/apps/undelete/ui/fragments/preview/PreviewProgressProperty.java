package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.PropertyReference1;
import d.c.b.Reflection;
import d.e.KDeclarationContainer;
import d.e.KProperty1;

/**
 * Entry 2 of previewViewRefs, passed with every getPreviewProgress call. It names the
 * previewProgress ProgressBar property.
 */
final class PreviewProgressProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = Reflection.property1(new PreviewProgressProperty());

    PreviewProgressProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewFragment.class);
    }

    @Override
    public String getName() {
        return "previewProgress";
    }

    @Override
    public String getSignature() {
        return "getPreviewProgress()Landroid/widget/ProgressBar;";
    }
}
