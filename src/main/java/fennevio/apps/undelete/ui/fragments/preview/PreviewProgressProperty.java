/*
 * Describes PreviewFragment's read-only previewProgress property, a ProgressBar, as a shared
 * KProperty1 singleton. PreviewFragment stores it at index 2 of previewViewRefs and passes it as
 * the key when getPreviewProgress reads the bound view from its delegate.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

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

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
