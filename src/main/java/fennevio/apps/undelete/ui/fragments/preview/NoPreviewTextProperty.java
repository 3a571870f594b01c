/*
 * Describes PreviewFragment's read-only noPreviewText property, a TextView, as a shared KProperty1
 * singleton. PreviewFragment stores it at index 0 of previewViewRefs and passes it as the key when
 * getNoPreviewText reads the bound view from its delegate.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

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

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
