/*
 * Describes PreviewFragment's read-only previewFrame property, a ViewGroup, as a shared KProperty1
 * singleton. PreviewFragment stores it at index 3 of previewViewRefs and passes it as the key when
 * getPreviewFrame reads the bound view from its delegate.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class PreviewFrameProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = Reflection.property1(new PreviewFrameProperty());

    PreviewFrameProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewFragment.class);
    }

    @Override
    public String getName() {
        return "previewFrame";
    }

    @Override
    public String getSignature() {
        return "getPreviewFrame()Landroid/view/ViewGroup;";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
